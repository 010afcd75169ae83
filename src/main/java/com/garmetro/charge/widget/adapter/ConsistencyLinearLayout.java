package com.garmetro.charge.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that survives the list being replaced under it between a change and the
 * next layout (RecyclerView's "inconsistency detected"): that layout pass is dropped, the next one
 * draws the new data.
 */
public class ConsistencyLinearLayout extends LinearLayoutManager {

    public ConsistencyLinearLayout(Context context) {
        // Vertical is LinearLayoutManager's default orientation.
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. That pass ends early, and any other
            // exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
