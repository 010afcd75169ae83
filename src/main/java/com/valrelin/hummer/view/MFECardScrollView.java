package com.valrelin.hummer.view;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Horizontally scrolling row of cards exposed to JS as "MFECardScrollView"; tells the page which
 * card it scrolled to.
 */
public class MFECardScrollView extends HMBase<HorizontalScrollView> {

    private final LinearLayout row;
    private final List<HMBase> cards = new ArrayList<>();
    private JSCallback onScrolled;
    private int cardWidth;

    public MFECardScrollView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
        row = new LinearLayout(context.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        getView().addView(row);
        getView().setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (onScrolled != null && cardWidth > 0) {
                onScrolled.call(Math.round((float) x / cardWidth));
            }
        });
    }

    @Override
    protected HorizontalScrollView createViewInstance(Context context) {
        HorizontalScrollView view = new HorizontalScrollView(context);
        view.setHorizontalScrollBarEnabled(false);
        return view;
    }

    /** {"cardWidth": px} */
    public void initParams(Map<String, Object> params) {
        Object width = params == null ? null : params.get("cardWidth");
        cardWidth = width instanceof Number ? ((Number) width).intValue() : 0;
    }

    public void addViews(List<HMBase> views) {
        for (HMBase card : views) {
            if (card != null) {
                cards.add(card);
                row.addView(card.getView());
            }
        }
    }

    /** The page's function called with the index of the card scrolled to. */
    public void scrollViewDidScrollToJS(JSCallback callback) {
        onScrolled = callback;
    }

    public void scrollViewToIndex(int index) {
        if (index >= 0 && index < cards.size()) {
            getView().scrollTo(cards.get(index).getView().getLeft(), 0);
        }
    }
}
