/*
 * Shows the coupon choices in a list that can be refilled while the page is open, and the list
 * always ends with a "no coupon" row. The coupon info may arrive through update before onCreate,
 * or through updateCouponPage afterwards. Both land in mCouponInfo, but only updateCouponPage
 * redraws. Each row hands its DidipayDiscount back to the main page under key_coupon_selected with
 * result code 12290; the back arrow returns 0 with no data.
 */
package com.didi.didipay.pay.presenter.impl;

import android.content.Intent;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.IPayBaseView;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/**
 * The coupon list of the pay sheet: a chosen coupon, or "no coupon" (a discount without id), goes
 * back to the main page (12290, key_coupon_selected).
 */
public class CouponPresenter extends IPresenter<IPayBaseView> {

    private final String mSelectedDetail;
    private DidipayCouponInfo mCouponInfo;
    /**
     * The inner container that showCoupons clears and refills. The title sits outside it, so
     * refreshes leave the title alone.
     */
    private LinearLayout mList;

    public CouponPresenter(String selectedDetail) {
        mSelectedDetail = selectedDetail;
    }

    @Override
    public void update(Object data) {
        if (data instanceof DidipayCouponInfo) {
            mCouponInfo = (DidipayCouponInfo) data;
        }
    }

    @Override
    public void onCreate() {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        DidipayTitleView title = new DidipayTitleView(getContext());
        title.setTitle("优惠");
        title.setLeftClickListener(v -> onMainBack(this, MainPresenter.REQUEST_CODE_COUPON, 0, null, true));
        layout.addView(title);
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mList);
        showCoupons();
        setView(() -> layout);
    }

    /**
     * Must be called after onCreate, because showCoupons writes into mList, which onCreate
     * creates.
     */
    public void updateCouponPage(DidipayCouponInfo info) {
        mCouponInfo = info;
        showCoupons();
    }

    private void showCoupons() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        mList.removeAllViews();
        if (mCouponInfo != null && mCouponInfo.discounts != null) {
            for (DidipayDiscount discount : mCouponInfo.discounts) {
                addItem(discount.title, discount);
            }
        }
        // The "no coupon" row carries a new, unfilled DidipayDiscount instead of a listed one.
        addItem(getContext().getString(R.string.didipay_coupon_no_use), new DidipayDiscount());
    }

    private void addItem(String text, final DidipayDiscount discount) {
        DidipayPayItemView item = new DidipayPayItemView(getContext());
        item.setLeftText(text);
        // The right text shows the discount's info; for the no-coupon row it is whatever a new
        // DidipayDiscount holds.
        item.setRightText(discount.info);
        // The listener captures this row's own discount, so each row reports only its own choice.
        item.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("key_coupon_selected", discount);
            onMainBack(this, MainPresenter.REQUEST_CODE_COUPON, 12290, data, true);
        });
        mList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (45 * getContext().getResources().getDisplayMetrics().density)));
    }
}
