/*
 * A freehand drawing pad on a SurfaceView. Touch moves extend one cumulative Path, and the whole
 * path is redrawn on a white surface after every move. When a finger lifts, a copy of the path is
 * saved to an undo list and also drawn onto an offscreen bitmap that callers can fetch. cancel
 * steps back one saved copy, and clearView empties the path, the list and the bitmap. Both rely on
 * the bitmap canvas that surfaceCreated makes.
 */
package com.alnevex.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnevex.me.util.UtilBitmap;

import java.util.LinkedList;

public class WritingView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder; //管理surfaceView的类
    /**
     * Holds every stroke since the last clear or undo, because each touch-down only adds a moveTo
     * to it.
     */
    private Path mPath;
    private Paint mPaint;

    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    private float preX, preY;

    /**
     * Each entry is a copy of mPath taken when a stroke ends, so entry n contains all strokes from
     * 1 to n.
     */
    private LinkedList<Path> list;

    public WritingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        mPath = new Path();

        mPaint = new Paint();
        mPaint.setColor(0xffff00ff);
        mPaint.setStrokeWidth(8);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        list = new LinkedList<>();
    }

    public WritingView(Context context) {
        this(context, null);
    }

    private void rePaint() {
        Canvas mCanvas = null;
        try {
            mCanvas = surfaceHolder.lockCanvas();
            // A locked surface canvas is not relied on to keep earlier frames, so it is filled
            // white and the whole path is redrawn.
            mCanvas.drawARGB(255, 255, 255, 255);
            mCanvas.drawPath(mPath, mPaint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts in finally so the canvas lock is released even after an exception.
            surfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    private void initBackGround() {
        Canvas mCanvas = null;
        try {
            mCanvas = surfaceHolder.lockCanvas();
            mCanvas.drawARGB(255, 255, 255, 255);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            surfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                mPath.moveTo(preX, preY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The new end point is the midpoint between the previous and current touch, with
                // the previous touch as control, which smooths the stroke.
                float x = (preX + event.getX()) / 2;
                float y = (preY + event.getY()) / 2;
                mPath.quadTo(preX, preY, x, y);
                preX = event.getX();
                preY = event.getY();

                rePaint();
                break;
            case MotionEvent.ACTION_UP:
                // Stored as a copy so that later strokes added to mPath do not change the saved
                // entry.
                list.add(new Path(mPath));
                //滞后于drawPath
                mBitmapCanvas.drawPath(mPath, mPaint);

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        rePaint();
        // The bitmap matches the measured size and is created only here. Touch-up, clearView and
        // cancel need mBitmapCanvas, so they must come after surfaceCreated.
        mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mBitmapCanvas = new Canvas(mBitmap);
        mBitmapCanvas.drawPath(mPath, mPaint);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void clearView() {
        mPath.reset();
        list.clear();
        // CLEAR mode resets the pixels to transparent, so the bitmap holds only strokes, without
        // the surface's white fill.
        mBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        initBackGround();
    }

    /**
     * 获得bitmap
     */
    public Bitmap getBitmap() {
        // Returns the live bitmap, so later strokes keep changing it.
        return mBitmap;
    }

    public Bitmap getBitmap(int width, int height) {
        // Passes the requested size and the stroke bitmap to UtilBitmap.resizeBitmap.
        return UtilBitmap.resizeBitmap(width, height, mBitmap);
    }

    public void cancel() {
        if (list.size() != 0) {
            // After three strokes the list holds copies with 1, 2 and 3 strokes. Removing the last
            // one and copying the new last leaves the 2-stroke path.
            list.removeLast(); //最新一个

            if (list.size() != 0){
                //复制一份，避免后续绘制改动历史记录
                mPath = new Path(list.getLast());
            }else {
                mPath.reset();
            }


            rePaint();
            //滞后于drawPath
            mBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The bitmap is rebuilt from the restored path so it matches the surface again.
            mBitmapCanvas.drawPath(mPath, mPaint);
        }
    }

}
