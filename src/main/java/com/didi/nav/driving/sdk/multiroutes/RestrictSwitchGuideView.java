/*
 * A plain text view subclass with the three standard constructors and no behavior of its own.
 * RestrictGuideFuc sets its text, tag and visibility.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RestrictSwitchGuideView extends AppCompatTextView {
    public RestrictSwitchGuideView(Context context) {
        super(context);
    }

    public RestrictSwitchGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestrictSwitchGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
