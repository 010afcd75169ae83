package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** The gap drawn between the cards of a list (orientation 0 across, 1 down), from the drawable set on it. */
public class RecyclerViewItemDecoration extends DividerItemDecoration {

    public RecyclerViewItemDecoration(Context context, int orientation) {
        // orientation must be 0 (horizontal) or 1 (vertical). DividerItemDecoration throws for
        // other values.
        super(context, orientation);
    }
}
