/*
 * Stand-in for the address UI kit's erasable text field: an EditText with a clear mark at its end
 * while it holds text; tapping the mark empties it and tells the listener.
 */
package com.didi.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextErasable extends EditText {

    public interface ClearListener {
        void onClear();
    }

    private final Drawable mClearIcon;
    private ClearListener mClearListener;
    private boolean mHideClearIcon;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClearIcon = new ColorDrawable(Color.GRAY);
        mClearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s != null && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClearListener(ClearListener listener) {
        mClearListener = listener;
    }

    public void setHideClearIcon(boolean hide) {
        mHideClearIcon = hide;
        if (hide) {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible && !mHideClearIcon ? mClearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            if (mClearListener != null) {
                mClearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
