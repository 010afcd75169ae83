/*
 * Stand-in for the IM SDK's bottom bar switch button (text / voice input).
 */
package com.didi.beatles.im.views.buttonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IMSwitchView extends ImageView {

    public IMSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
