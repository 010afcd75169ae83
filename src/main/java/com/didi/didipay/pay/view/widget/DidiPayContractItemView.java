/*
 * Builds a vertical item in code: a row of title text and switch, a protocol text line, and a
 * discount line that stays hidden until shown. Switch changes go to the listener set with
 * setSwitchClickListener; the other setters only change text, color or visibility.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** The password-free pay agreement on the pay sheet: a title with a switch, the protocol line and its discount. */
public class DidiPayContractItemView extends LinearLayout {

    private final TextView mTopText;
    private final Switch mSwitch;
    private final TextView mProtocolText;
    private final TextView mDiscountText;
    private ISwitchClickListener mListener;

    public interface ISwitchClickListener {
        void onClick(boolean checked);
    }

    public DidiPayContractItemView(Context context) {
        this(context, null);
    }

    public DidiPayContractItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        mTopText = new TextView(context);
        top.addView(mTopText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        top.addView(mSwitch);
        addView(top);
        mProtocolText = new TextView(context);
        // LinkMovementMethod lets link spans in the protocol text react to taps.
        mProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mProtocolText);
        mDiscountText = new TextView(context);
        mDiscountText.setVisibility(GONE);
        addView(mDiscountText);
        // Fires on each change of the checked state, including one made through setSwitchChecked,
        // so setting the state in code also reaches the listener.
        mSwitch.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            if (mListener != null) {
                mListener.onClick(checked);
            }
        });
    }

    public void setTopText(String text, int colorRes) {
        mTopText.setText(text);
        // colorRes is a color resource id, resolved through this view's resources.
        mTopText.setTextColor(getResources().getColor(colorRes));
    }

    public void setSwitchChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return mSwitch.isChecked();
    }

    public void setSwitchClickListener(ISwitchClickListener listener) {
        mListener = listener;
    }

    /**
     * Sets the protocol text and one click listener for the whole line.
     */
    public void setProtocolTextColor(CharSequence text, OnClickListener listener) {
        mProtocolText.setText(text);
        mProtocolText.setOnClickListener(listener);
    }

    public void setDiscountInfo(String info) {
        mDiscountText.setText(info);
    }

    public void setDiscountInfoVisibility(boolean visible) {
        // GONE hides the discount line without leaving space for it.
        mDiscountText.setVisibility(visible ? VISIBLE : GONE);
    }
}
