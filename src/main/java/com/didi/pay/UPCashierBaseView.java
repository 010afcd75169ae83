package com.didi.pay;

import android.content.Context;

import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.base.UPHMBaseView;

/**
 * Base of the Hummer cashier views; tracks the page's performance figures.
 */
public abstract class UPCashierBaseView extends UPHMBaseView {

    public UPCashierBaseView(Context context) {
        super(context);
    }

    /** A performance figure of the page (e.g. time until it can be used) for the bundle at url. */
    protected void trackFP(String name, String desc, String unit, String url, long value) {
        // Each figure is one "hummer_statistics" event whose sub-event is the name, with the value
        // sent as a long in the given unit.
        PayTracker.getTracker().createEvent("hummer_statistics").subEvent(name).attr("desc", desc)
                .attr("unit", unit).attr("url", url).attr("value", value).track();
    }
}
