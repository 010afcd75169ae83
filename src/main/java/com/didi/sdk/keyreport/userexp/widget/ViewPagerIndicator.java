/*
 * Shows one title per pager page, each an equal share of the row. The current page's title is in
 * the selected color and the rest in the normal one. setViewPager links the pager both ways: a
 * page change recolors the titles, and a tapped title moves the pager. setViewPager and
 * setTabItemTitles may be called in either order, since each highlights the pager's current page
 * once both exist.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The row of tab titles over the quick-comment pages: tapping a title shows its page, and the
 * title of the page shown is highlighted.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF7F41");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private ViewPager mViewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        // Each call adds another listener to the pager; listeners from earlier calls stay
        // registered.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                highlight(page);
            }
        });
        viewPager.setCurrentItem(position);
        highlight(position);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int page = i;
            title.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(page);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Before setViewPager is called, page 0 is highlighted.
        highlight(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    private void highlight(int page) {
        // Every child is cast to TextView. A page beyond the titles, e.g. 5 with three titles,
        // leaves all of them in the normal color.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == page ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
