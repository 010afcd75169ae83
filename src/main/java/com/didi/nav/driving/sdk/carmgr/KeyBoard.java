/*
 * Keeps a number-and-letter keyboard panel inside a CoordinatorLayout, moved by a bottom-sheet
 * behaviour that can only be hidden or expanded. The constructor finds the container, attaches an
 * MBehavior with dragging turned off, starts it hidden, and fills the container with a title bar
 * and a keyboard view through build(). The title and button setters store their flag and run
 * build() again, so the bar always matches the latest settings. show() stores the key listener and
 * expands the panel, keyboard keys are passed to that listener, and the cancel or OK buttons call
 * dismiss(). If the parent is null, the container and behaviour are never created and the setters
 * skip rebuilding.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didi.nav.driving.sdk.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 从属于父容器内部使用
 */
public class KeyBoard {
    /**
     * Attached to the container as its layout behaviour, so the panel moves only through the state
     * changes made in this class.
     */
    private MBehavior mBehavior;
    private LinearLayout mContainer;
    private Keyboard numberKeyboard;
    private String mTittle = "";
    private boolean isShowOkBtn = true;
    private boolean isShowCancelBtn = false;
    private Context mContext;
    private View.OnClickListener onOkClickListener;
    private KeyboardCard.OnKeyListener mOnKeyListener;

    public KeyBoard(Context context, CoordinatorLayout parent) {
        this.mContext = context;
        if (parent == null) {
            return;
        }
        mContainer = parent.findViewById(R.id.keyboard_view_container);
        // Because dragging is off, only show() and dismiss() change the state; the user cannot
        // pull the sheet.
        mBehavior = new MBehavior<>();
        //init params
        mBehavior.setAllowDrag(false);
        mBehavior.setHideable(true);
        // A zero peek height together with skipCollapsed leaves the sheet only two resting states,
        // hidden and expanded.
        mBehavior.setPeekHeight(0);
        mBehavior.setSkipCollapsed(true);
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        ((CoordinatorLayout.LayoutParams) mContainer.getLayoutParams()).setBehavior(mBehavior);
        // Title bar flags are read here; the setters rebuild the bar when they are changed later.
        build();
    }

    /**
     * The listener is replaced even if the panel is already expanded. The expand is posted to the
     * next animation frame of the container, and is skipped when the panel is already expanded.
     */
    public void show(KeyboardCard.OnKeyListener listener) {
        mOnKeyListener = listener;
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mContainer.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    public void dismiss() {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Only the expanded state counts as showing; a sheet that is settling or hidden returns false,
     * as does one whose behaviour was never created.
     */
    public boolean isKeyBoardShowing() {
        return mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void setTittle(String mTittle) {
        this.mTittle = mTittle;
        if (mContainer != null) {
            build();
        }
    }

    public void setShowOkBtn(boolean isShowOkBtn) {
        this.isShowOkBtn = isShowOkBtn;
        if (mContainer != null) {
            build();
        }
    }

    public void setShowCancelBtn(boolean isShowCancelBtn) {
        this.isShowCancelBtn = isShowCancelBtn;
        if (mContainer != null) {
            build();
        }
    }

    public void setOkBtnClickListener(View.OnClickListener okClickListener) {
        this.onOkClickListener = okClickListener;
    }

    /**
     * Each child fills the container width and takes its own height, so the title bar sits above
     * the keyboard.
     */
    private void addContentView(View view) {
        if (mContainer != null) {
            mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Clears the container first, so repeated calls from the setters replace the title bar and
     * keyboard instead of stacking copies.
     */
    private void build() {
        mContainer.removeAllViews();
        View tittleBarView = createTittleBarView();
        if (tittleBarView != null) {
            addContentView(tittleBarView);
        }
        View contentView = createContentView();
        if (contentView != null) {
            addContentView(contentView);
        }
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.selfdriving_widget_keyboard, mContainer, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * The parsed keyboard layout is kept after the first build, and later rebuilds reuse it.
     */
    private void initViews(View parent) {
        if (mContext == null) {
            return;
        }
        if (numberKeyboard == null) {
            numberKeyboard = new Keyboard(mContext, R.xml.selfdriving_keyboard_number_or_letters);
        }
        KeyboardView view = parent.findViewById(R.id.keyboard_view);
        view.setKeyboard(numberKeyboard);
        view.setEnabled(true);
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(listener);
    }

    /**
     * Each button's visibility follows its flag at build time. Cancel only hides the panel, a null
     * or empty title hides the title view, and OK calls the listener set by setOkBtnClickListener
     * before hiding.
     */
    private View createTittleBarView() {
        if (mContainer == null) {
            return null;
        }
        View tittleBarView = null;
        if (mContext != null) {
            tittleBarView = LayoutInflater.from(mContext)
                    .inflate(R.layout.selfdriving_bottomsheet_tittle_bar, mContainer, false);
            TextView cancelView = tittleBarView.findViewById(R.id.bottom_sheet_title_bar_cancel);
            final TextView tittleView = tittleBarView.findViewById(R.id.bottom_sheet_title_bar_title);
            TextView okView = tittleBarView.findViewById(R.id.bottom_sheet_title_bar_ok);
            if (isShowCancelBtn) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                cancelView.setVisibility(View.GONE);
            }

            if (hasTitle()) {
                tittleView.setVisibility(View.VISIBLE);
                tittleView.setText(mTittle);
            } else {
                tittleView.setVisibility(View.GONE);
            }

            if (isShowOkBtn) {
                okView.setVisibility(View.VISIBLE);
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onOkClickListener != null) {
                            onOkClickListener.onClick(view);
                        }
                        dismiss();
                    }
                });
            } else {
                okView.setVisibility(View.GONE);
            }
        }
        return tittleBarView;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(mTittle);
    }

    /**
     * Only onKey does anything, passing each key code to the listener given to show(); press,
     * release, text and swipe events are ignored.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mOnKeyListener != null) {
                mOnKeyListener.onKey(primaryCode, keyCodes);
            }
        }

        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeUp() {
        }

        public void swipeRight() {
        }

        public void swipeLeft() {
        }

        public void swipeDown() {
        }
    };

    /**
     * When mAllowDrag is false, each touch, intercept and nested-scroll hook returns false without
     * calling the base behaviour, so gestures cannot drag the sheet.
     */
    static class MBehavior<V extends ViewGroup> extends BottomSheetBehavior<V> {
        private boolean mAllowDrag = true;

        void setAllowDrag(boolean allowDrag) {
            mAllowDrag = allowDrag;
        }

        @Override
        public boolean onTouchEvent(
                CoordinatorLayout parent, V child, MotionEvent event) {
            if (!mAllowDrag) {
                return false;
            }
            return super.onTouchEvent(parent, child, event);
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent,
                                             V child, MotionEvent event) {
            if (!mAllowDrag) {
                return false;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                           V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            if (!mAllowDrag) {
                return false;
            }
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                    nestedScrollAxes, type);
        }
    }
}
