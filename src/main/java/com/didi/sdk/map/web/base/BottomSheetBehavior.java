package com.didi.sdk.map.web.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The material bottom sheet behaviour with its sheet view, scrolling child, drag helper and state
 * setter open to the map panel's behaviour (which slides the sheet to a given height).
 */
public class BottomSheetBehavior<V extends View>
        extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    /**
     * Copies of the material behaviour's private fields, refreshed on every layout. They are null
     * before the first layout, or when a field cannot be read.
     */
    WeakReference<V> viewRef;
    WeakReference<View> nestedScrollingChildRef;
    ViewDragHelper viewDragHelper;
    private BottomSheetCallback targetCallback;

    public BottomSheetBehavior() {
        super();
        // The forwarder is added in both constructors, so target states are heard however the
        // behaviour is made.
        addBottomSheetCallback(new TargetForwarder());
    }

    public BottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addBottomSheetCallback(new TargetForwarder());
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The top before the material layout moves the child, kept so it can be put back.
        int top = child.getTop();
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        // The material behaviour places only its own states; a sheet slid to a height (state 7)
        // stays where it was slid instead of going back to the parent's top.
        if (getState() == 7) {
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        }
        // Read after super.onLayoutChild, which is where the material behaviour sets these fields.
        viewRef = (WeakReference<V>) read("viewRef");
        nestedScrollingChildRef = (WeakReference<View>) read("nestedScrollingChildRef");
        viewDragHelper = (ViewDragHelper) read("viewDragHelper");
        return result;
    }

    /** Whether the sheet settles into a state by itself after a drag (the material behaviour always does). */
    boolean isAutoStateSlideEnabled() {
        return true;
    }

    /**
     * Registers the callback; a {@link BottomSheetCallback} of this class also hears each state the
     * sheet is heading for (the material behaviour reports it as the new state).
     */
    @Override
    public void setBottomSheetCallback(com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback callback) {
        super.setBottomSheetCallback(callback);
        // The material setter clears every callback, this forwarder included, so it is added again
        // after it.
        addBottomSheetCallback(new TargetForwarder());
        // A plain material callback clears the target, so no state is forwarded.
        targetCallback = callback instanceof BottomSheetCallback ? (BottomSheetCallback) callback : null;
    }

    /**
     * Calls the material behaviour's private setter. A missing method is thrown as
     * IllegalStateException rather than ignored.
     */
    void setStateInternal(int state) {
        try {
            Method method = com.google.android.material.bottomsheet.BottomSheetBehavior.class
                    .getDeclaredMethod("setStateInternal", int.class);
            method.setAccessible(true);
            method.invoke(this, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object read(String name) {
        try {
            Field field = com.google.android.material.bottomsheet.BottomSheetBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            // A field that can't be read gives null, and the matching copy stays null.
            return null;
        }
    }

    /** A sheet callback that also hears the state the sheet is heading for. */
    public abstract static class BottomSheetCallback
            extends com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback {

        /**
         * yVelocity is always 0 when reported by TargetForwarder.
         */
        public void onTargetStateChanged(View targetSheet, int targetState, float yVelocity) {
        }
    }

    /** Hands each state the sheet is heading for on to the target callback. */
    private class TargetForwarder extends com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (targetCallback != null) {
                // The velocity is not known from a state change, so 0 is passed.
                targetCallback.onTargetStateChanged(bottomSheet, newState, 0f);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    }

    /** Moves the sheet on each animation frame until the drag helper has settled, then sets the state. */
    class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Each continueSettling step moves the view. While it returns true the sheet is still
            // moving, so this runs again on the next frame.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                // Also taken when no drag helper has been read yet, which sets the state at once.
                setStateInternal(targetState);
            }
        }
    }
}
