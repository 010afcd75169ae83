/*
 * Shows a ranking card with three fixed slots (top left, right upper, right lower), each filled
 * from one ActTopItem picked by its position field. setData walks the item list and routes each
 * item to its slot. setTop renders the styled title and subtitle, the image and a click handler
 * that reports the item's position and actUrl to the listener given through setOnCardClick. The
 * click lambda reads that listener only at tap time, so it must be set before a slot is tapped.
 * Coming into view on screen fires an exposure tracking event.
 */
package com.didi.nav.driving.sdk.homeact.card;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.TopItemView;
import com.didi.nav.driving.sdk.homeact.model.ActTopItem;
import com.didi.nav.driving.sdk.homeact.model.ActTopList;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.TextAttrUtils;

/**
 * 排行榜
 */
public class TopListCard extends BaseCard {

    private static final String TAG = "PersonalCenterCard";

    /**
     * setTop dereferences these slot views, so onCreateView must have bound them before setData
     * renders anything.
     */
    private TopItemView tivLeftTop;
    private TopItemView tivRightTop;
    private TopItemView tivRightDown;

    private OnCardClickListener mOnCardClick;

    /**
     * Holds the last list passed to setData, including null.
     */
    private ActTopList actData;

    public TopListCard(Context context) {
        super(context);
    }

    public TopListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentLayoutId(Context mContext) {
        return R.layout.selfdriving_home_top_list_card;
    }

    @Override
    protected void onCreateView(Context mContext) {
        tivLeftTop = (TopItemView) findViewById(R.id.tiv_left_top);
        tivRightTop = (TopItemView) findViewById(R.id.tiv_right_top);
        tivRightDown = (TopItemView) findViewById(R.id.tiv_right_down);
    }

    /**
     * A null list, a null cardList or an empty list leaves the slots as they were, because nothing
     * is cleared. Items sharing a position overwrite each other in list order, and the later one
     * wins.
     */
    public void setData(ActTopList topList) {
        actData = topList;
        if (actData != null && actData.cardList != null && actData.cardList.size() > 0) {
            for (ActTopItem top : actData.cardList) {
                setTopInfo(top);
            }
        }
    }

    /**
     * Only positions 1, 2 and 3 map to a slot; an item with position 4 or 0 renders nothing.
     */
    private void setTopInfo(final ActTopItem top) {
        if (top.position == 1) {//表示左上角
            setTop(tivLeftTop, top);
        } else if (top.position == 2) {//右边第一行
            setTop(tivRightTop, top);
        } else if (top.position == 3) {//右边第二行
            setTop(tivRightDown, top);
        }
    }

    private void setTop(TopItemView topItem, final ActTopItem top) {
        // A missing title or subtitle keeps the previous text. The two parseTextAttr calls differ
        // only in their third flag.
        if (top.title != null) {
            Spanned titleSpanned = com.didi.nav.driving.sdk.util.TextAttrUtils.parseTextAttr(top.title.text,
                    top.title.attrs, true, false);
            topItem.setTopName(titleSpanned);
        }
        if (top.subtitle != null) {
            Spanned subTitleSpanned = com.didi.nav.driving.sdk.util.TextAttrUtils.parseTextAttr(top.subtitle.text,
                    top.subtitle.attrs, false, false);
            topItem.setTopDesc(subTitleSpanned, top.subtitle.background);
        }
        // The image and the click handler are set even when the title and subtitle are missing.
        topItem.setTopImage(top.picURL);
        // The lambda captures this item, so a later setData replaces the handler with one bound to
        // the new item.
        topItem.setOnClickListener(v -> {
            mOnCardClick.onClick(top.position, top.actUrl);
        });
    }

    @Override
    public void onVisibilityInScreen(boolean inScreen) {
        super.onVisibilityInScreen(inScreen);
        // Only the move into view is tracked; leaving the screen just goes to the base class.
        if (inScreen) {
            SelfDrivingOmega.trackHomeRankCardSw();
        }
    }

    public void setOnCardClick(OnCardClickListener onCardClick) {
        mOnCardClick = onCardClick;
    }

    public interface OnCardClickListener {
        void onClick(int position, String url);
    }

}
