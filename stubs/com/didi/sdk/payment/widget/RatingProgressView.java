/*
 * Stand-in for the older pay SDK's loading view (package com.didi.sdk.payment.widget has no
 * first-commit source): a plain indeterminate progress bar.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RatingProgressView extends ProgressBar {

    public RatingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
