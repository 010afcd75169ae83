/*
 * Keeps the typed password in mPassword and mirrors it into six box views: add fills the next box,
 * delete clears the last filled one, clear empties all, and each change restyles every box.
 * Reaching six digits hands the whole password to the listener.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** The six password boxes: digits are added and deleted in order; the sixth completes the password. */
public class DidipayNumberboxLayout extends LinearLayout {

    public static final int LENGTH = 6;

    private final DidipayNumberBoxView[] mBoxes = new DidipayNumberBoxView[LENGTH];
    private final StringBuilder mPassword = new StringBuilder();
    private NumberBoxListener mListener;

    public interface NumberBoxListener {
        void onComplete(String password);
    }

    public DidipayNumberboxLayout(Context context) {
        this(context, null);
    }

    public DidipayNumberboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i] = new DidipayNumberBoxView(context);
            addView(mBoxes[i]);
        }
        refresh();
    }

    public void setNumberBoxListener(NumberBoxListener listener) {
        mListener = listener;
    }

    public void add(String key) {
        // Rejects input once six digits are held, and any key that is not a single digit
        // character, such as null, "" or "delete".
        if (mPassword.length() >= LENGTH || key == null || key.length() != 1 || !Character.isDigit(key.charAt(0))) {
            return;
        }
        mPassword.append(key);
        mBoxes[mPassword.length() - 1].setValue(key);
        refresh();
        // onComplete fires once per fill; further adds return early until delete or clear frees a
        // box.
        if (mPassword.length() == LENGTH && mListener != null) {
            mListener.onComplete(mPassword.toString());
        }
    }

    public void delete() {
        if (mPassword.length() == 0) {
            return;
        }
        mPassword.deleteCharAt(mPassword.length() - 1);
        // After the removal the length equals the index of the box that held the removed digit;
        // e.g. 4 digits become 3 and box 3 is emptied.
        mBoxes[mPassword.length()].setValue(null);
        refresh();
    }

    public void clear() {
        mPassword.setLength(0);
        for (DidipayNumberBoxView box : mBoxes) {
            box.setValue(null);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            int length = mPassword.length();
            // Boxes before the length show complete, the box at the length shows input, the rest
            // normal; with all 6 digits no box is in the input state.
            mBoxes[i].updateState(i < length ? DidipayNumberBoxView.STATE_COMPLETE
                    : i == length ? DidipayNumberBoxView.STATE_INPUT : DidipayNumberBoxView.STATE_NORMAL);
        }
    }
}
