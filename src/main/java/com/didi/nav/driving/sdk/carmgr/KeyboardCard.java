/*
 * Shows a keyboard in a modal bottom sheet, using either the number-and-letter layout or the
 * province layout, and passes each key to an OnKeyListener. showKeyboardView chooses the layout
 * type and title before building the sheet, because the builder's content hook calls initViews,
 * which reads mCurrentKeyboardType. The dismiss listener clears the view, listener and sheet only
 * when the sheet being dismissed is still the current one.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.widget.MBottomSheet;
import com.didi.nav.driving.sdk.widget.MBottomSheetBaseBuilder;

/**
 * 将键盘UI封装在该类中
 */
public class KeyboardCard {
    private Keyboard numberKeyboard;
    private Keyboard provinceKeyboard;
    private KeyboardView mKeyboardView;
    private Activity mActivity;
    /**
     * Read by initViews when the sheet content is created; showKeyboardView sets it before each
     * build.
     */
    private int mCurrentKeyboardType = KEY_BOARD_TYPE_NUMBER; // 1数字键盘 2省份键盘
    private OnKeyListener mOnKeyListener;
    private MBottomSheet mBottomSheet;
    static final int KEY_BOARD_TYPE_NUMBER = 1;
    static final int KEY_BOARD_TYPE_PROVINCES = 2;

    KeyboardCard(Activity activity) {
        this.mActivity = activity;
    }

    private void initViews(View parent) {
        if (mActivity == null) {
            return;
        }
        // Both keyboard layouts are parsed together once and reused by every later sheet.
        if (numberKeyboard == null || provinceKeyboard == null) {
            provinceKeyboard = new Keyboard(mActivity, R.xml.selfdriving_keyboard_provinces);
            numberKeyboard = new Keyboard(mActivity, R.xml.selfdriving_keyboard_number_or_letters);
        }
        mKeyboardView = parent.findViewById(R.id.keyboard_view);
        if (mCurrentKeyboardType == KEY_BOARD_TYPE_NUMBER) {
            mKeyboardView.setKeyboard(numberKeyboard);
        } else if (mCurrentKeyboardType == KEY_BOARD_TYPE_PROVINCES) {
            mKeyboardView.setKeyboard(provinceKeyboard);
        }
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    void showKeyboardView(boolean showNumOrLetter, OnKeyListener listener) {
        if (mActivity == null) {
            return;
        }
        // Returns early while a sheet is visible, so a second call neither stacks sheets nor swaps
        // the listener.
        if (isShow()) {
            return;
        }
        this.mOnKeyListener = listener;
        // A one-element array lets the dismiss listener see the sheet that is assigned to it only
        // after build().
        final MBottomSheet[] sheetHolder = new MBottomSheet[1];
        KeyboardBuilder builder = new KeyboardBuilder(mActivity);
        builder.setAddOkBtn(true)
                .setAddCancelBtn(false)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A sheet whose dismiss arrives after a newer sheet was built must not
                        // clear the newer sheet's view and listener.
                        if (mBottomSheet != sheetHolder[0]) {
                            return;
                        }
                        mKeyboardView = null;
                        mOnKeyListener = null;
                        mBottomSheet = null;
                    }
                });
        // True selects the number-and-letter keyboard, false selects the province keyboard.
        if (showNumOrLetter) {
            builder.setTitle("请输入车牌号码");
            mCurrentKeyboardType = KEY_BOARD_TYPE_NUMBER;
        } else {
            builder.setTitle("选择车辆所在省份");
            mCurrentKeyboardType = KEY_BOARD_TYPE_PROVINCES;
        }
        mBottomSheet = builder.build();
        sheetHolder[0] = mBottomSheet;
        mBottomSheet.show();
    }

    void hideKeyboardView() {
        if (mBottomSheet != null && mBottomSheet.isShowing()) {
            mBottomSheet.dismiss();
        }
    }

    /**
     * Requires the keyboard view to be visible and the sheet to be showing; after a dismiss clears
     * the fields it returns false.
     */
    public boolean isShow() {
        return mKeyboardView != null
                && mKeyboardView.getVisibility() == View.VISIBLE
                && mBottomSheet != null && mBottomSheet.isShowing();
    }

    /**
     * Only onKey does anything, passing keys to the listener given to showKeyboardView.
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


    public interface OnKeyListener {
        void onKey(int primaryCode, int[] keyCodes);
    }


    /**
     * Inflates the keyboard layout without attaching it to the root view and sets it up through
     * initViews.
     */
    private class KeyboardBuilder extends MBottomSheetBaseBuilder<KeyboardBuilder> {
        KeyboardBuilder(Context context) {
            super(context);
        }

        @Override
        protected View onCreateContentView(
                MBottomSheet dialog, Context context) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.selfdriving_widget_keyboard, dialog.getRootView(), false);
            initViews(contentView);
            return contentView;
        }
    }
}
