/*
 * Stand-in for the older pay SDK's card input field (package com.didi.sdk.payment.widget has no
 * first-commit source): one edit text whose text, listeners and limits the card page uses; the
 * card number is shown in groups of four, the date as MMYY digits.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

public class CreditCardEditText extends FrameLayout {

    public enum TYPE {
        CARD_NUMBER, DATE
    }

    private final AppCompatEditText mEditText;

    public CreditCardEditText(Context context) {
        this(context, null);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new AppCompatEditText(context);
        mEditText.setSingleLine(true);
        if (attrs != null) {
            int hint = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            if (hint != 0) {
                mEditText.setHint(hint);
            }
        }
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText() == null ? "" : mEditText.getText().toString();
    }

    public void setType(TYPE type) {
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (type == TYPE.CARD_NUMBER) {
            mEditText.addTextChangedListener(new TextWatcher() {
                private boolean mFormatting;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mFormatting) {
                        return;
                    }
                    String digits = s.toString().replace(" ", "");
                    StringBuilder grouped = new StringBuilder();
                    for (int i = 0; i < digits.length(); i++) {
                        if (i > 0 && i % 4 == 0) {
                            grouped.append(' ');
                        }
                        grouped.append(digits.charAt(i));
                    }
                    if (!grouped.toString().equals(s.toString())) {
                        mFormatting = true;
                        s.replace(0, s.length(), grouped);
                        mFormatting = false;
                    }
                }
            });
        }
    }

    public void setMaxLength(int length) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setKeyListener(KeyListener listener) {
        mEditText.setKeyListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }
}
