/*
 * A ProgressBar that draws an icon just behind the current progress point, switching to a finish
 * icon once progress reaches the maximum. The setters decode icons from resource ids, and onDraw
 * places a 15 dp square ending 5 dp left of the progress position, centred vertically.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixtetec.ixtetec.utils.DisplayUtils;

public class IxtetecIconProgress extends ProgressBar
{
	private Context mContext = null;
	private Bitmap mBitmap = null;
	private Bitmap mFinishBitmap = null;
	private RectF mRectf = new RectF();

	public IxtetecIconProgress(Context context)
	{
		super(context);
		mContext = context;
	}

	public IxtetecIconProgress(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		mContext = context;
	}

	public IxtetecIconProgress(Context context,AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	public void SetIcon(int resId)
	{
		// Does not redraw; the icon shows on the next draw.
		mBitmap = BitmapFactory.decodeResource(mContext.getResources(),resId);
	}

	public void SetFinishIcon(int resId)
	{
		mFinishBitmap = BitmapFactory.decodeResource(mContext.getResources(),resId);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Bitmap pic = mBitmap;

		// At the maximum the finish icon is used; if it was never set, no icon is drawn.
		if(getProgress() == getMax())pic=mFinishBitmap;

		if(pic==null)return;

		// With width 300 and progress 40 of 100, pos is 120 and the icon's right edge sits 5 dp
		// left of it.
		float pro = getProgress()*1.0f/getMax();
		int pos = (int)(getWidth()*pro);
		int y = getHeight()/2;
		int picW = DisplayUtils.dip2px(15);
		int picH = DisplayUtils.dip2px(15);
		int margin = DisplayUtils.dip2px(5);
		mRectf.set(pos-picW-margin,y-picH/2,pos-margin,y+picH/2);
		// A null source rectangle scales the whole bitmap into the target rectangle.
		canvas.drawBitmap(pic,null,mRectf,null);
	}
}
