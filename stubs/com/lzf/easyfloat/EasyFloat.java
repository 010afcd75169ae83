/*
 * Stand-in for the EasyFloat floating-window library (JitPack only): an app-wide float is a view
 * laid over the content of each resumed activity that is not filtered out (no system overlay
 * window); FOREGROUND floats follow the app's activities, dragging moves the view. As in the
 * library, the float's view is made with the context given to with().
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EasyFloat {

    private static final Map<String, Builder> FLOATS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Takes the float of this tag off every activity; later activities no longer get it. */
    public static void dismiss(String tag) {
        Builder builder = FLOATS.remove(tag);
        if (builder != null) {
            builder.detach();
        }
    }

    public static boolean isShow(String tag) {
        Builder builder = FLOATS.get(tag);
        return builder != null && builder.mView != null && builder.mView.getParent() != null;
    }

    public static final class Builder implements Application.ActivityLifecycleCallbacks {
        private final Context mContext;
        private String mTag = "default";
        private ShowPattern mPattern = ShowPattern.CURRENT_ACTIVITY;
        private int mX;
        private int mY;
        private boolean mDragEnable = true;
        private final Set<String> mFilter = new HashSet<>();
        private int mLayoutId;
        private OnInvokeView mInvokeView;
        private View mView;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setShowPattern(ShowPattern pattern) {
            mPattern = pattern;
            return this;
        }

        public Builder setLocation(int x, int y) {
            mX = x;
            mY = y;
            return this;
        }

        /**
         * The animator argument is ignored in this stub, so the float appears and goes without
         * animation; the library uses it to animate the float in and out.
         */
        public Builder setAnimator(Object animator) {
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            mDragEnable = dragEnable;
            return this;
        }

        public Builder setFilter(Class<?>... activities) {
            for (Class<?> activity : Arrays.asList(activities)) {
                mFilter.add(activity.getName());
            }
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mInvokeView = invokeView;
            return this;
        }

        /** Shows the float on the current activity (when the context is one) and, unless the pattern is CURRENT_ACTIVITY, on each activity resumed later. */
        public void show() {
            dismiss(mTag);
            FLOATS.put(mTag, this);
            // FOREGROUND, BACKGROUND and ALL_TIME are handled alike in this stub: the float is
            // added to each activity resumed later. In the library, BACKGROUND shows the float
            // only while the app is in the background, and ALL_TIME shows it at all times.
            if (mPattern != ShowPattern.CURRENT_ACTIVITY) {
                ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            }
            if (mContext instanceof Activity) {
                attach((Activity) mContext);
            }
        }

        private void attach(Activity activity) {
            if (mFilter.contains(activity.getClass().getName())) {
                return;
            }
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
                if (mInvokeView != null) {
                    mInvokeView.invoke(mView);
                }
                mView.setOnTouchListener(new DragListener());
            }
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mX;
            params.topMargin = mY;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mView, params);
        }

        private void detach() {
            ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            if (mView != null && mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /** Moves the float with the finger; a touch that does not move is a click. */
        private final class DragListener implements View.OnTouchListener {
            private float mDownX;
            private float mDownY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mDragEnable) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mMoved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - mDownX;
                        float dy = event.getRawY() - mDownY;
                        if (mMoved || Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                            mMoved = true;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                            params.leftMargin = mX + (int) dx;
                            params.topMargin = mY + (int) dy;
                            v.setLayoutParams(params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mMoved) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                            mX = params.leftMargin;
                            mY = params.topMargin;
                        } else {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        }
    }
}
