/*
 * Stand-in for the image-editing library (JitPack only): shows a picture fitted in the view; in
 * DOODLE mode each touch stroke is drawn over it with the pen colour; strokes can be undone all at
 * once. Mosaic and clip modes are not drawn.
 */
package me.minetsh.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.core.IMGMode;

public class IMGView extends FrameLayout {

    private Bitmap mImage;
    private IMGMode mMode = IMGMode.NONE;
    private int mPenColor = Color.RED;
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();
    private Path mCurrent;
    private final Paint mPen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPen.setStyle(Paint.Style.STROKE);
        mPen.setStrokeWidth(8f);
        mPen.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setImageBitmap(Bitmap image) {
        mImage = image;
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void setMode(IMGMode mode) {
        mMode = mode == null ? IMGMode.NONE : mode;
    }

    public IMGMode getMode() {
        return mMode;
    }

    public void undoDoodleAll() {
        mPaths.clear();
        mColors.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage != null && getWidth() > 0 && getHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, mImage.getWidth(), mImage.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(mImage, mMatrix, null);
        }
        for (int i = 0; i < mPaths.size(); i++) {
            mPen.setColor(mColors.get(i));
            canvas.drawPath(mPaths.get(i), mPen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside DOODLE mode this stub hands touches to FrameLayout, which leaves them unused, so
        // the picture is always shown fitted and centred; the library's view instead lets the
        // picture be dragged and pinch-zoomed.
        if (mMode != IMGMode.DOODLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Path();
                mCurrent.moveTo(event.getX(), event.getY());
                mPaths.add(mCurrent);
                mColors.add(mPenColor);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }
}
