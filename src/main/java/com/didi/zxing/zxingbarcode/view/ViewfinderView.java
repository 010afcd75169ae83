/*
 * Draws over the camera preview either tappable markers at result points or a centred square
 * frame. An endless 2-second scan-line animation runs only while the style is 0, the frame is
 * shown, there are no points and the view is attached. Each setter that changes one of these
 * conditions calls updateAnimation, which starts or cancels the animator so that at most one runs.
 * While points are shown, every touch is consumed, and an ACTION_UP near a point reports that
 * point's index.
 */
package com.didi.zxing.zxingbarcode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: a square scan frame (style 0 with a moving scan line, style 1
 * still) or, once several codes were found, one tappable marker on each.
 */
public class ViewfinderView extends View {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * View coordinates. A non-empty list switches to marker mode, which replaces the scan frame
     * and stops the animation.
     */
    private final List<Point> resultPoints = new ArrayList<>();
    private final Rect frame = new Rect();
    private int pointColor = Color.GREEN;
    /**
     * Radius of the coloured dot, drawn on top of the white ring.
     */
    private int pointRadius = 24;
    /**
     * Radius of the white ring under each dot; it also sets the tap area, which reaches twice this
     * radius.
     */
    private int pointStrokeRadius = 28;
    private boolean showScanFrame = true;
    /**
     * Defaults to the still frame, so no animation runs until setViewfinderStyle(0) is called.
     */
    private int viewfinderStyle = 1;
    /**
     * Position of the scan line from the frame's top edge, as a fraction from 0 to 1 set by the
     * animator.
     */
    private float scanLineFraction;
    private ValueAnimator scanLineAnimator;
    private OnItemClickListener onItemClickListener;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        invalidate();
    }

    public void setPointStrokeRadius(int pointStrokeRadius) {
        this.pointStrokeRadius = pointStrokeRadius;
        invalidate();
    }

    public void showScanFrame(boolean show) {
        this.showScanFrame = show;
        updateAnimation();
        invalidate();
    }

    /** 0: frame with a moving scan line; 1: still frame. */
    public void setViewfinderStyle(int style) {
        this.viewfinderStyle = style;
        updateAnimation();
        invalidate();
    }

    public boolean isShowPoints() {
        return !resultPoints.isEmpty();
    }

    /**
     * The points are copied into this view's own list; null or empty clears it and returns to the
     * scan frame.
     */
    public void showResultPoints(List<Point> points) {
        resultPoints.clear();
        if (points != null) {
            resultPoints.addAll(points);
        }
        updateAnimation();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void updateAnimation() {
        // The attachment check keeps a setter called before attachment from starting the animator;
        // onAttachedToWindow checks again.
        boolean animate = viewfinderStyle == 0 && showScanFrame && resultPoints.isEmpty()
                && isAttachedToWindow();
        if (animate && scanLineAnimator == null) {
            scanLineAnimator = ValueAnimator.ofFloat(0f, 1f);
            // One full top-to-bottom sweep every 2000 ms; with the default repeat mode it jumps
            // back to the top and sweeps again.
            scanLineAnimator.setDuration(2000L);
            scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanLineAnimator.setInterpolator(new LinearInterpolator());
            scanLineAnimator.addUpdateListener(animation -> {
                scanLineFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            scanLineAnimator.start();
        } else if (!animate && scanLineAnimator != null) {
            scanLineAnimator.cancel();
            scanLineAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled and dropped so the update listener stops invalidating a detached view;
        // attaching again creates a new animator.
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
            scanLineAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resultPoints.isEmpty()) {
            // The white ring is drawn first and the coloured dot over it, so with the defaults a
            // 4-pixel white border (28 - 24) stays visible.
            for (Point point : resultPoints) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, pointStrokeRadius, paint);
                paint.setColor(pointColor);
                canvas.drawCircle(point.x, point.y, pointRadius, paint);
            }
            // In marker mode no frame is drawn.
            return;
        }
        if (!showScanFrame) {
            return;
        }
        // For example, a 1080x1920 view gives size 720, left 180 and top 600.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(pointColor);
        canvas.drawRect(frame, paint);
        if (viewfinderStyle == 0) {
            // With that frame, a fraction of 0.5 puts the line at y = 600 + 360 = 960.
            float y = frame.top + frame.height() * scanLineFraction;
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resultPoints.isEmpty()) {
            // Only without points does the default handling run; with points the view consumes
            // every event.
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
            for (int i = 0; i < resultPoints.size(); i++) {
                Point point = resultPoints.get(i);
                float dx = event.getX() - point.x;
                float dy = event.getY() - point.y;
                // Squared distances avoid a square root: 4 * r² means within 2r, which is 56
                // pixels by default. The first matching point in list order wins when markers
                // overlap.
                if (dx * dx + dy * dy <= (float) pointStrokeRadius * pointStrokeRadius * 4) {
                    onItemClickListener.onItemClick(i);
                    break;
                }
            }
        }
        return true;
    }
}
