/*
 * Measures the view at no more than the screen width with unbounded height, and writes the height
 * cap into its layout params only when that natural height is larger.
 */
package com.didi.didipay.pay.util;

import android.view.View;
import android.view.ViewGroup;

/** Fits a pay sheet's content to at most 80% of the screen height. */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void autoFitContainerHeight(View container) {
        if (container == null) {
            return;
        }
        // On a 2000-pixel-high screen the cap is 1600; a view measuring 1800 is set to 1600, while
        // one measuring 1200 keeps its params untouched.
        int max = (int) (container.getResources().getDisplayMetrics().heightPixels * 0.8f);
        container.measure(View.MeasureSpec.makeMeasureSpec(container.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (container.getMeasuredHeight() > max) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params != null) {
                params.height = max;
                container.setLayoutParams(params);
            }
        }
    }
}
