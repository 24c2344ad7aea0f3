/*
 * A LinearLayout that paints a rounded bar along its bottom edge, placed by a fractional index
 * over its non-GONE children. The whole part of the index centres the bar under that child. The
 * fraction slides the bar linearly toward the centre of the next child. SetCursorPos clamps the
 * index and redraws, and SetCursorPosAni animates to a target index over 300 ms by calling
 * SetCursorPos each frame. The remaining setters change the size, colour and corner radius that
 * onDraw uses.
 */
package com.ixtetec.ixtetec.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class IxtetecCursorLinearLayout extends LinearLayout
{
	protected final String TAG = "======"+getClass().getSimpleName();

	private Paint mPaint = new Paint();
	private float mPos = 0;
	private int mWidth = 50;
	private int mHeight = 5;
	/**
	 * Starts transparent, so the bar is drawn invisibly until SetColor supplies a colour.
	 */
	private int mColor = Color.TRANSPARENT;
	private int mRadius = 0;

	public IxtetecCursorLinearLayout(Context context)
	{
		this(context,null);
	}

	public IxtetecCursorLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		// A ViewGroup skips onDraw by default; clearing this flag lets the cursor be painted.
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed,l,t,r,b);
	}

	public void SetCursorPos(float pos)
	{
		if(pos<0)pos=0;
		mPos = pos;
		// Clamps to the last visible index, so with three visible children 4.2 becomes 2; with
		// none the bound is -1, which onDraw rejects.
		mPos = pos>getVisChildCount()-1?getVisChildCount()-1:mPos;//防超界
		invalidate();
	}

	public void SetCursorPosAni(final float pos)
	{
		Animation ani = new Animation()
		{
			// Read once when the Animation is built, so every frame interpolates from the position
			// held at the call, not from the moving one.
			float startPro = GetCursorPos();

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				SetCursorPos(startPro+(pos-startPro)*interpolatedTime);
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};
		ani.setDuration(300);
		// Cancels any cursor animation still running so the new one alone drives SetCursorPos.
		clearAnimation();
		startAnimation(ani);
	}

	public float GetCursorPos()
	{
		return mPos;
	}

	public void SetCursorWidth(int w)
	{
		mWidth = w;
		invalidate();
	}

	public void SetHeight(int h)
	{
		mHeight = h;
		invalidate();
	}

	public void SetColor(int c)
	{
		mColor = c;
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		invalidate();
	}

	public void SetRadius(int r)
	{
		// Does not invalidate, so the new radius shows on the next redraw.
		mRadius = r;
	}

	/**
	 * INVISIBLE children still count and keep their slot; only GONE ones are skipped.
	 */
	public int getVisChildCount()
	{
		int cnt = 0;
		for(int i=0;i<getChildCount();++i)
		{
			View child = getChildAt(i);
			if(child.getVisibility() == GONE)continue;
			++cnt;
		}
		return cnt;
	}

	/**
	 * Returns null when i is at or past the number of visible children.
	 */
	public View getVisChildAt(int i)
	{
		int cnt = 0;
		for(int ii=0;ii<getChildCount();++ii)
		{
			View child = getChildAt(ii);
			if(child.getVisibility() == GONE)continue;
			if(cnt==i) return getChildAt(ii);
			++cnt;
		}
		return null;
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Also covers a layout with no visible children, where the clamped position is -1.
		if(mPos<0||mPos>=getVisChildCount())return;

		int curIdx = (int)mPos;
		int start = (getVisChildAt(curIdx).getLeft()+getVisChildAt(curIdx).getRight())/2;
		// At the last index there is no next child, so end equals start and the bar rests under
		// that child.
		int end = mPos==getVisChildCount()-1?start:(getVisChildAt(curIdx+1).getLeft()+getVisChildAt(curIdx+1).getRight())/2;
		// The view's own height, so the bar sits on its bottom edge in local coordinates.
		int y = getBottom()-getTop();
		// With centres 40 and 120 and mPos 1.25, x = 40 + 80 * 0.25 = 60.
		int x = (int)(start+(end-start)*(mPos-(int)mPos));
		RectF rect = new RectF(x-mWidth/2,y-mHeight,x+mWidth/2,y);
		canvas.drawRoundRect(rect,mRadius,mRadius,mPaint);
	}
}
