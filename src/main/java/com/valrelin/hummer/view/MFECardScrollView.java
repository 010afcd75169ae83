package com.valrelin.hummer.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.valrelin.function.util.MFEUnitUtil;

import java.util.List;

/**
 * The "MFECardScrollView" component of a Hummer page: a row of cards that pages card by card
 * (MFEPageScrollView) and tells the page which card is shown.
 */
public class MFECardScrollView extends HMBase<MFEPageScrollView> {

    /**
     * Made with the view; the cards go into this one horizontal row, not into the scroll view
     * directly.
     */
    private LinearLayout cards;

    public MFECardScrollView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected MFEPageScrollView createViewInstance(Context context) {
        MFEPageScrollView view = new MFEPageScrollView(context);
        view.setHorizontalScrollBarEnabled(false);
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.HORIZONTAL);
        view.addView(cards);
        return view;
    }

    /** Card width and the last card's offset, in dp. */
    public void initParams(int cardWidth, int diffWidth) {
        // The scroll view gets both values in pixels, converted by MFEUnitUtil from the page's dp.
        Context context = getView().getContext();
        getView().setCardWidth(MFEUnitUtil.dip2pxInt(context, cardWidth));
        getView().setDiffW(MFEUnitUtil.dip2pxInt(context, diffWidth));
    }

    /** The cards: the page's components (or views), in order. */
    public void addViews(List<?> views) {
        // Each call replaces all earlier cards; null or unknown items are skipped, not left as
        // gaps.
        cards.removeAllViews();
        if (views != null) {
            for (Object item : views) {
                View view = item instanceof HMBase ? ((HMBase<?>) item).getView() : item instanceof View ? (View) item : null;
                if (view != null) {
                    cards.addView(view);
                }
            }
        }
        // The scroll view is given the count actually added, which can be less than the list size.
        getView().setSubChildCnt(cards.getChildCount());
    }

    /** The page's function called with the index of the card scrolled to. */
    public void scrollViewDidScrollToJS(JSCallback callback) {
        getView().setJSCallback(callback);
    }

    public void scrollViewToIndex(int index) {
        getView().scrollToSpecifiedView(index);
    }
}
