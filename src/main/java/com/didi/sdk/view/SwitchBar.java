package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that reports only the user's taps to its listener; setChecked from code
 * changes the state without a report.
 */
public class SwitchBar extends SwitchCompat {

    private OnChangedListener mListener;

    public SwitchBar(Context context) {
        super(context);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * Taps reach toggle through performClick and setChecked does not, which keeps changes made
     * from code silent.
     */
    @Override
    public void toggle() {
        super.toggle();
        if (mListener != null) {
            // Reports the new state, after the change.
            mListener.OnChanged(this, isChecked());
        }
    }

    public interface OnChangedListener {
        void OnChanged(SwitchBar switchBar, boolean checkState);
    }
}
