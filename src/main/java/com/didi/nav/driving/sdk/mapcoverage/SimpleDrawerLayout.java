/*
 * Turns a FrameLayout into a horizontal drawer: the only child, or the second of two, is the menu,
 * which rests just off the left or right edge and slides in over the optional main child.
 * onFinishInflate picks the children, inserts a dimming shadow view and installs a drag listener
 * on the menu. onLayout computes the closed position mMenuInitLeft and places the menu to match
 * isOpen. Dragging moves the menu within limits set by getDx, and on release handleActionUp
 * animates it fully open or closed through openDrawer or closeDrawer, which run a 200 ms
 * ValueAnimator and notify the state listener.
 */
package com.didi.nav.driving.sdk.mapcoverage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 这是一个简易的 {@link DrawerLayout}
 * 必须挂载子view，才能使用
 */
public class SimpleDrawerLayout extends FrameLayout {

    interface OnDrawerStateChangeListener {

        void onClose();

        default void onOpen() {
        }
    }

    /**
     * Fraction of the menu width the menu must be dragged out past for a release to open it; at
     * that fraction or less it springs back closed.
     */
    private static float AUTO_SLIDE_RATE = 0.5f;
    private final GestureDetector gestureDetector;
    private View menuView;
    private View mainView;
    private View mShadow;
    private boolean isOpen = false;
    private int menuWidth = -1;
    private int lastMenuWidth = -1;
    private int mMenuGravity = Gravity.RIGHT;
    /**
     * Left edge of the menu when closed, in this layout's coordinates; set on every layout pass
     * and used as the reference for opening, closing, clamping and shadow alpha.
     */
    private int mMenuInitLeft;
    private int mMenuInitRight;
    private int mMenuCollapseDx = 0;
    /**
     * Signed offset from the closed to the open left edge: minus the menu width for right gravity,
     * plus the menu width for left gravity.
     */
    private int mExpandDx = 0;
    private boolean isCloseOnTouchOutside = true;
    private OnDrawerStateChangeListener mStateChangeListener;
    private ValueAnimator mValueAnimator;
    private int screenWidth;
    private VelocityTracker velocityTracker;
    private float maximumVelocity;

    public SimpleDrawerLayout(@NonNull Context context) {
        super(context);
        // Taps reach this detector only from the shadow's touch listener, so a tap on the dimmed
        // area closes an open drawer; returning true consumes the tap either way.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isOpen) {
                    closeDrawer();
                }
                return true;
            }
        });
        init(context);
    }

    public SimpleDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isOpen) {
                    closeDrawer();
                }
                return true;
            }
        });
        init(context);
    }

    public SimpleDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isOpen) {
                    closeDrawer();
                }
                return true;
            }
        });
        init(context);
    }

    /**
     * Caches the real display width including system bars.
     */
    private void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        screenWidth = point.x;
        // Scaled maximum fling speed, used as the cap when getXVelocity computes velocity.
        maximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    public void openDrawer() {
        // Distance from the menu's current left edge to its open position, which needs a prior
        // layout pass for mMenuInitLeft and mExpandDx; with right gravity, layout width 1080 and
        // menu width 600, a closed menu at 1080 gets dx 480 - 1080 = -600.
        int dx = mMenuInitLeft + mExpandDx - menuView.getLeft();
        // The previous state is kept so onOpen fires only on a real closed-to-open change, not
        // when an already open drawer is settled again.
        boolean open = isOpen;
        isOpen = true;
        smoothScrollBy(dx);
        showShadow();
        if (mStateChangeListener != null && open != isOpen) {
            mStateChangeListener.onOpen();
        }
    }

    public void closeDrawer() {
        // Distance back to the closed edge; from an open left of 480 with mMenuInitLeft 1080 this
        // is +600. As in openDrawer, onClose fires only if the drawer was open before.
        int dx = mMenuInitLeft - menuView.getLeft();
        boolean open = isOpen;
        isOpen = false;
        smoothScrollBy(dx);
        hideShadow();
        if (mStateChangeListener != null && open != isOpen) {
            mStateChangeListener.onClose();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCloseOnTouchOutside(boolean closeOnTouchOutside) {
        this.isCloseOnTouchOutside = closeOnTouchOutside;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener stateChangeListener) {
        this.mStateChangeListener = stateChangeListener;
    }

    private void setMenuWidth(int menuWidth) {
        // onLayout later overwrites this field with the menu's actual laid-out width, since
        // setLayoutParams requests a new layout.
        this.menuWidth = menuWidth;
        ViewGroup.LayoutParams layoutParams = menuView.getLayoutParams();
        layoutParams.width = this.menuWidth;
        menuView.setLayoutParams(layoutParams);
        invalidate();
    }

    private void smoothScrollBy(int dx) {
        // The animator runs from 0 to dx, and each frame turns that into an absolute target, start
        // plus value, then offsets by the gap to the current left edge, so the menu stays on track
        // even if it moved between frames.
        int start = menuView.getLeft();
        mValueAnimator = ValueAnimator.ofInt(0, dx);
        mValueAnimator.setDuration(200);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha is computed from the position before this frame's offset, so it trails the
                // menu by one frame; onAnimationEnd then sets the final 0 or 1.
                updateShadowAlpha();
                int current = start + (int) animation.getAnimatedValue();
                int dx = current - menuView.getLeft();
                ViewCompat.offsetLeftAndRight(menuView, dx);
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isOpen is read when the animation ends, so if a newer open or close call has
                // changed it, the shadow ends at the alpha for that newer state.
                mShadow.setAlpha(isOpen ? 1 : 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        mValueAnimator.start();
    }

    private int getDx(int dx) {
        // Right gravity keeps the left edge between the open position, mMenuInitLeft minus
        // menuWidth, and the closed mMenuInitLeft. Past either bound the edge is pinned there and
        // 0 is returned, so the caller's offset does nothing; with closed edge 1080 and width 600,
        // a left of 500 dragged by -50 is pinned at 480.
        if (mMenuGravity == Gravity.RIGHT) {
            int current = menuView.getLeft() + dx;
            if (current <= mMenuInitLeft - menuWidth) {
                // 如果超过左边临界线
                menuView.setLeft(mMenuInitLeft - menuWidth);
                return 0;
            } else if (current > mMenuInitLeft) {
                // 如果超过右边临界线
                menuView.setLeft(mMenuInitLeft);
                return 0;
            }
            return dx;
        } else {
            // 左边

            int current = menuView.getLeft() + dx;
            // For left gravity the open position is left 0, so a move that would reach or pass it
            // is dropped entirely, and a move beyond the closed edge -menuWidth is cut so it stops
            // exactly there.
            if (current >= 0) {
                return 0;
            }

            if (current < mMenuInitLeft) {
                return mMenuInitLeft - menuView.getLeft();
            }

            return dx;
        }
    }

    /**
     * 手指离开屏幕，开始自动复位
     */
    private void handleActionUp() {

        // Menu width 600 gives a threshold of 300: a right-side menu released at left 800 with
        // closed edge 1080 has moved 280 and closes, while one released at 700 has moved 380 and
        // opens.
        int autoSlideMarkDistance = (int) (menuWidth * AUTO_SLIDE_RATE);

        boolean isAutoCollapse = Math.abs(mMenuInitLeft - menuView.getLeft()) <= autoSlideMarkDistance;

        // mMenuGravity only ever holds RIGHT or LEFT, so this test passes.
        if (mMenuGravity == Gravity.RIGHT || mMenuGravity == Gravity.LEFT) {
            if (isAutoCollapse) {
                closeDrawer();
            } else {
                openDrawer();
            }
        }

    }

    private float getXVelocity() {
        if (velocityTracker == null) {
            return 0;
        }
        // Units of 1000 give pixels per second, capped at the scaled maximum fling velocity; 0 is
        // returned when no tracker exists.
        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
        return velocityTracker.getXVelocity();
    }

    private void reset() {
        // Returns the tracker to the system pool; the touch listener obtains a fresh one on the
        // next event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void innerInsertShadow() {
        mShadow = new View(getContext());
        // With only a menu child the shadow goes beneath it at index 0; with a main view and a
        // menu it goes at index 1, between them, so it dims the main view but not the menu.
        addView(mShadow, getChildCount() == 1 ? 0 : 1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mShadow.setLayoutParams(layoutParams);
        mShadow.setBackgroundColor(Color.parseColor("#66020B1A"));
        // The shadow starts hidden and has no touch listener until showShadow runs.
        mShadow.setVisibility(GONE);
    }

    private void showShadow() {
        // While visible, the shadow consumes every touch so nothing underneath reacts, and it
        // passes each touch to the gesture detector, whose single tap closes the drawer.
        mShadow.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
        mShadow.setVisibility(VISIBLE);
        mShadow.setAlpha(1);
    }

    private void hideShadow() {
        mShadow.setVisibility(INVISIBLE);
    }

    private void updateShadowAlpha() {
        int left = menuView.getLeft();
        float rate;
        if (mMenuGravity == Gravity.RIGHT) {
            // Alpha is the opened fraction of the menu: closed edge 1080, left 780 and width 600
            // give 300 / 600 = 0.5. Only right gravity updates it here; a left-gravity shadow gets
            // its alpha only from showShadow and the animation end.
            rate = (mMenuInitLeft - left) * 1.0f / menuView.getWidth();
            mShadow.setAlpha(rate);
        }
    }

    private void handleActionMove() {
        updateShadowAlpha();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            throw new IllegalArgumentException("SimpleDrawerLayout have no children!");
        } else if (getChildCount() == 1) {
            menuView = getChildAt(0);
        } else if (getChildCount() == 2) {
            mainView = getChildAt(0);
            menuView = getChildAt(1);
        } else {
            throw new IllegalArgumentException("SimpleDrawerLayout have more than 2 children!");
        }

        innerInsertShadow();
        // The menu child's params are cast to FrameLayout params; any gravity other than exactly
        // LEFT or RIGHT, including START or values combined with vertical flags, falls back to
        // RIGHT.
        int gravity = ((LayoutParams) menuView.getLayoutParams()).gravity;
        mMenuGravity = gravity;
        if (gravity != Gravity.RIGHT && gravity != Gravity.LEFT) {
            mMenuGravity = Gravity.RIGHT;

        }

        // One Rect is reused across touch events to hold the menu's on-screen bounds.
        final Rect rect = new Rect();

        menuView.setOnTouchListener(new OnTouchListener() {
            float lastX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menuView.getGlobalVisibleRect(rect);
                // Events whose raw screen point falls outside the menu's visible bounds are not
                // consumed, but a lift or cancel there still settles the menu open or closed,
                // since a drag can end with the finger off the menu.
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            lastX = 0;
                            handleActionUp();
                            break;
                    }
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastX = 0;
                        handleActionUp();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Raw screen coordinates are used because the menu moves during the drag,
                        // which would shift any x measured relative to the menu.
                        int dx = (int) (event.getRawX() - lastX);
                        ViewCompat.offsetLeftAndRight(menuView, getDx(dx));
                        handleActionMove();
                    }
                    break;
                    case MotionEvent.ACTION_DOWN: {
                        lastX = event.getRawX();
                        reset();
                    }
                    break;
                }

                // Every event that reaches this point is fed to the velocity tracker, and lastX is
                // then set to the current raw x as the base for the next move.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                lastX = event.getRawX();
                return true;
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass reads the width again, so changes made through setMenuWidth or by the
        // content take effect here.
        menuWidth = menuView.getWidth();

        if (mMenuGravity == Gravity.RIGHT) {
            // For right gravity the closed menu's left edge sits at this layout's right edge,
            // fully off screen, and open is that edge minus the menu width; for left gravity
            // closed is -menuWidth and open is 0.
            mMenuInitLeft = right - left;
            mMenuCollapseDx = menuWidth;
            mExpandDx = -menuWidth;
        } else {
            mMenuInitLeft = -menuWidth;
            mMenuCollapseDx = -menuWidth;
            mExpandDx = menuWidth;
        }

        mMenuInitRight = mMenuInitLeft + menuView.getWidth();

        // Each layout pass puts the menu at the position matching isOpen, so a layout while open
        // keeps it shown.
        int menuLeft = isOpen ? mMenuInitLeft + mExpandDx : mMenuInitLeft;
        // This replaces the position FrameLayout's own layout gave the menu; the top is fixed at 0
        // and the current height is kept.
        menuView.layout(menuLeft, 0, menuLeft + menuView.getWidth(), menuView.getHeight());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops a slide in progress so its frames no longer move a detached menu; cancelling also
        // runs the end callback, which sets the final shadow alpha.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
    }
}
