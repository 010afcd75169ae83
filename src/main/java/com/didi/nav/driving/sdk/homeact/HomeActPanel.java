/*
 * Vertical container for activity cards that tells each card when it enters or leaves the visible
 * screen area. addCard records the card as off screen and sets the shared shadow background on the
 * first card; removeAllCard clears both. checkActCardVisibility compares each card's current
 * visibility with the stored value and notifies the card only when it changes.
 */
package com.didi.nav.driving.sdk.homeact;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HomeActPanel extends LinearLayout implements IPanelActView {
    private boolean isAddBg = false;
    /**
     * Last known on-screen state per card. It starts false, so a card that is already visible at
     * the first check is told it became visible.
     */
    private Map<BaseCard, Boolean> cacheVies = new HashMap<>();
    private Rect mRect = new Rect();

    public HomeActPanel(Context context) {
        super(context);
        init(context);
    }

    public HomeActPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeActPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        isAddBg = false;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void removeAllCard() {
        isAddBg = false;
        setBackground(null);
        cacheVies.clear();
        removeAllViews();

    }

    @Override
    public void addCard(BaseCard card) {
        // The background is set once and set again only after removeAllCard resets the flag.
        if (!isAddBg) {
            isAddBg = true;
            setBackgroundResource(R.drawable.selfdriving_widget_home_act_shadow_bg);
        }
        cacheVies.put(card, false);
        addView(card);

    }

    @Override
    public void checkActCardVisibility() {
        int childCount = getChildCount();

        if (childCount <= 0)
            return;

        if (cacheVies.size() > 0) {
            if (getContext() != null) {
                dispatchChildVisibility();
            }
        }
    }

    private void dispatchChildVisibility() {
        Set<BaseCard> set = cacheVies.keySet();
        for (BaseCard child : set) {
            Boolean isInScreen = cacheVies.get(child);
            if (isInScreen == null) {
                isInScreen = false;
            }

            // getLocalVisibleRect is true when any part of the card is visible; mRect is reused as
            // scratch space.
            boolean flag = child.getLocalVisibleRect(mRect);
            cacheVies.put(child, flag);

            if (isInScreen != flag) {
                child.onVisibilityInScreen(flag);
            }
        }
    }

    public int getFirstCardHeight() {
        View child = getChildAt(0);
        if (child != null) {
            return child.getHeight();
        } else {
            // With no child yet, the fallback is 110 dp converted to pixels.
            return DisplayUtils.dip2px(getContext(), 110.0F);
        }
    }

}
