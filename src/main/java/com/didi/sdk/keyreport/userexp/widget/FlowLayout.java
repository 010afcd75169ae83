/*
 * Adds tappable text chips and places them left to right in rows, starting a new row when the next
 * chip would pass the right padding edge. createTextView adds each chip and fixes its click index
 * when it is made. onMeasure and onLayout walk the children with the same wrap test and the same 8
 * dp gap between chips and between rows, so at the measured width the placed rows match the
 * measured height. Gone children take no space.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * Lays its quick-comment chips out in rows, starting a new row when one is full; a tapped chip is
 * handed to the listener with its index.
 */
public class FlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    private final int mSpacing;
    private OnItemClickListener mListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Adds a chip showing the text, tagged with the comment type under R.id.fl_item_type. */
    public TextView createTextView(String text, String type) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTag(R.id.fl_item_type, type);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(12), dp(6), dp(12), dp(6));
        textView.setBackgroundResource(R.drawable.exp_update_flow_item_bg);
        // The index is the child count when the chip is made, e.g. the third chip added reports 2;
        // removing an earlier child does not renumber it.
        final int index = getChildCount();
        textView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, index);
            }
        });
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit (UNSPECIFIED) chips never wrap, and the view is as wide as its
        // single row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A chip that does not fit starts a new row unless it is first in its row (x > 0), so
            // a chip wider than the row gets a row of its own. E.g. maxWidth 300, x 220, w 100:
            // 320 > 300, so x resets to 0 and y grows by the row height plus the gap.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x already holds the trailing gap, so the row's width is x minus one gap.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // When bounded, the view takes the whole offered width, not just its widest row.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content height within an AT_MOST or EXACTLY limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, with x offset by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
