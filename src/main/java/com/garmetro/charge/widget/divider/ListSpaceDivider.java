package com.garmetro.charge.widget.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical gap of the given dp between the rows of a list (none before the first). */
public class ListSpaceDivider extends RecyclerView.ItemDecoration {

    private final double mSpaceDp;

    public ListSpaceDivider(double spaceDp, int uiMode, boolean pressShowOpacity) {
        mSpaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does NO_POSITION (-1) for a view no longer in the
        // adapter.
        if (parent.getChildAdapterPosition(view) > 0) {
            // Rounded to the nearest pixel: at density 2.75, 5 dp is 13.75 and becomes 14 px.
            outRect.top = (int) Math.round(mSpaceDp * view.getResources().getDisplayMetrics().density);
        }
    }
}
