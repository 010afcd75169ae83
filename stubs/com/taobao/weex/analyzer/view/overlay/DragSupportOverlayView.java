/*
 * Stand-in for the Weex analyzer library (not on Maven Central): a view that floats over the app
 * in its own window and can be dragged; subclasses give the view.
 */
package com.taobao.weex.analyzer.view.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Floats the subclass's view in an application-overlay window at (mX, mY). show builds the view on
 * first use and attaches it, dismiss detaches it, and the isViewAttached check turns repeated
 * calls into no-ops. The touch listener moves the window once a drag passes 10 pixels and keeps
 * the new position on release.
 */
public abstract class DragSupportOverlayView {
    protected Context mContext;
    protected int mX;
    protected int mY;
    protected boolean isViewAttached;
    private View mWholeView;
    private WindowManager.LayoutParams mParams;

    public DragSupportOverlayView(Context context) {
        mContext = context;
    }

    protected abstract View onCreateView();

    protected abstract void onShown();

    protected abstract void onDismiss();

    public void show() {
        if (isViewAttached) {
            return;
        }
        if (mWholeView == null) {
            mWholeView = onCreateView();
            mWholeView.setOnTouchListener(new DragListener());
        }
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = mX;
        mParams.y = mY;
        windowManager().addView(mWholeView, mParams);
        isViewAttached = true;
        onShown();
    }

    public void dismiss() {
        if (!isViewAttached) {
            return;
        }
        windowManager().removeView(mWholeView);
        isViewAttached = false;
        onDismiss();
    }

    private WindowManager windowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Moves the window with the finger; a touch that hardly moves stays a click. */
    private class DragListener implements View.OnTouchListener {
        private float mDownX;
        private float mDownY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mMoved = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (mMoved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        mMoved = true;
                        mParams.x = mX + (int) dx;
                        mParams.y = mY + (int) dy;
                        windowManager().updateViewLayout(mWholeView, mParams);
                    }
                    return mMoved;
                case MotionEvent.ACTION_UP:
                    if (mMoved) {
                        mX = mParams.x;
                        mY = mParams.y;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
