/*
 * Builds the pay sheet's card chooser from the pay info handed to update, and reports the choice
 * to the main page through onMainBack. onCreate reads mPayInfo only once, so update must run
 * before it; a later update does not redraw the list. The back arrow returns result code 0 with no
 * data. A tapped card returns 8194 with a DidipayCardItem under key_card_selected.
 */
package com.didi.didipay.pay.presenter.impl;

import android.content.Intent;
import android.widget.LinearLayout;

import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.IPayBaseView;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/** The card list of the pay sheet: a shown card chosen goes back to the main page (8194, key_card_selected). */
public class CardListPresenter extends IPresenter<IPayBaseView> {

    /**
     * Stays null until update receives a DidipayGetPayInfo; any other object is ignored and leaves
     * the last value in place.
     */
    private DidipayGetPayInfo mPayInfo;

    @Override
    public void update(Object data) {
        if (data instanceof DidipayGetPayInfo) {
            mPayInfo = (DidipayGetPayInfo) data;
        }
    }

    @Override
    public void onCreate() {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        DidipayTitleView title = new DidipayTitleView(getContext());
        title.setTitle("选择付款方式");
        title.setLeftClickListener(v -> onMainBack(this, MainPresenter.REQUEST_CODE_CARDLIST, 0, null, true));
        layout.addView(title);
        // With no pay info or no card list, the page shows only the title.
        if (mPayInfo != null && mPayInfo.bank_card_list != null) {
            for (final DidipayCardInfo card : mPayInfo.bank_card_list) {
                // Cards that are not to be displayed get no row.
                if (!card.isDisplay()) {
                    continue;
                }
                DidipayPayItemView item = new DidipayPayItemView(getContext());
                item.setLeftText(card.dispay_name);
                // The check icon marks the card that the pay info already flags as selected.
                item.setRightIcon(card.isSelected());
                item.setOnClickListener(v -> choose(card));
                // Each row is 45dp tall, converted to pixels. At density 2.75 that is 123.75,
                // which the cast truncates to 123.
                layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (45 * getContext().getResources().getDisplayMetrics().density)));
            }
        }
        setView(() -> layout);
    }

    /**
     * Only the card's id and detail type travel back, not the whole card info.
     */
    private void choose(DidipayCardInfo card) {
        DidipayCardItem item = new DidipayCardItem();
        item.card_id = card.card_id;
        item.detail_type = card.detail_type;
        Intent data = new Intent();
        data.putExtra("key_card_selected", item);
        onMainBack(this, MainPresenter.REQUEST_CODE_CARDLIST, 8194, data, true);
    }
}
