/*
 * Draws a fixed-size pin and animates it in two ways. While loading, each onDraw draws an arc,
 * advances its start angle and asks for the next frame, so the arc keeps turning until loading
 * stops. startJump ends loading and runs a lift-and-drop translation, calling the listener once
 * the pin lands.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The departure pin: a round head in the main colour on a short stick. While loading the head
 * shows a turning arc; a jump lifts the pin and drops it back.
 */
public class DepartureMarkerView extends View {

    /** Told when a jump has landed. */
    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int mainColor = Color.parseColor("#FC9153");
    /**
     * Stick width in px; it is 0 until set, and it is drawn at least 2 px wide.
     */
    private int crossPixel;
    private boolean loading;
    private float loadingAngle;

    public DepartureMarkerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The head's colour, the stick's width in px and where the loading arc starts. */
    public void setMainColor(int color, int crossPixel, int angle) {
        this.mainColor = color;
        this.crossPixel = crossPixel;
        this.loadingAngle = angle;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
        // Stops a running jump. The jump's end actions then do not run, so its listener is not
        // called.
        animate().cancel();
        postInvalidateOnAnimation();
    }

    public void startJump(final AnimationFinishListener listener) {
        loading = false;
        animate().cancel();
        // Moves up 12 dp in 150 ms, then back to 0 in another 150 ms. At density 2 that is 24 px,
        // for 300 ms in all.
        animate().translationY(-12 * density).setDuration(150).withEndAction(() ->
                animate().translationY(0).setDuration(150).withEndAction(() -> {
                    if (listener != null) {
                        listener.onAnimationFinish();
                    }
                }).start()).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and is always 24 × 40 dp, for example 48 × 80 px at density
        // 2.
        setMeasuredDimension((int) (24 * density), (int) (40 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float radius = getWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainColor);
        canvas.drawRect(cx - Math.max(crossPixel, 2) / 2f, radius, cx + Math.max(crossPixel, 2) / 2f, getHeight(), paint);
        canvas.drawCircle(cx, radius, radius, paint);
        paint.setColor(Color.WHITE);
        if (loading) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            // At a width of 48 px the head has radius 24, and the arc sits on an inner circle of
            // radius 12 around its centre. It draws 270° and its start moves 12° a frame, so one
            // turn takes 30 frames.
            canvas.drawArc(cx - radius / 2, radius / 2, cx + radius / 2, radius * 1.5f, loadingAngle, 270, false, paint);
            loadingAngle = (loadingAngle + 12) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawCircle(cx, radius, radius / 3, paint);
        }
    }
}
