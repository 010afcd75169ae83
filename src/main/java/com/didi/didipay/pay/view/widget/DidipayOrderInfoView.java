/*
 * Rebuilds its rows on each setData call: every key/value entry of every group becomes one
 * DidipayPayItemView, stacked vertically, with the groups laid end to end.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.didipay.pay.model.DidipayKeyValueInfo;

import java.util.List;

/** The paid order's info on the result page: one row per key / value line. */
public class DidipayOrderInfoView extends LinearLayout {

    public DidipayOrderInfoView(Context context) {
        this(context, null);
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<List<DidipayKeyValueInfo>> groups) {
        // Old rows are dropped first, so a null list leaves the view empty.
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (List<DidipayKeyValueInfo> group : groups) {
            if (group == null) {
                continue;
            }
            for (DidipayKeyValueInfo info : group) {
                DidipayPayItemView item = new DidipayPayItemView(getContext());
                item.setLeftText(info.key);
                item.setRightText(info.value);
                // Each row spans the full width and is 39 dp high, e.g. 117 pixels at density 3.
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (39 * getResources().getDisplayMetrics().density)));
            }
        }
    }
}
