/*
 * Lists the user's coupons page by page through a CouponPresenter, shows them with CouponAdapter
 * and returns the tapped one to the caller. onCreate reads the pay param and the preselected id
 * from the intent, then starts a refresh on a fresh launch. The presenter answers through
 * setCouponList for the first page and addCouponList for later ones. A tap finishes the activity
 * with RESULT_OK and the chosen CouponInfo under SELECTED_COUPON.
 */
package com.didi.sdk.payment.view.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.didi.sdk.fastframe.view.ListActivity;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.presenter.CouponPresenter;
import com.didi.sdk.payment.presenter.ICouponPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表页
 */
@Deprecated
public class CouponListActivity extends ListActivity implements ICouponListView {

    public static final String SELECTED_COUPON_ID = "selectedCouponId";
    public static final String SELECTED_COUPON = "selectedCoupon";

    private ICouponPresenter mPresenter = null;

    @SavedInstance
    private ArrayList<CouponInfo> mCouponInfoList = new ArrayList<CouponInfo>();

    @SavedInstance
    private DidiPayData.Param mRequest = null;

    @SavedInstance
    private String mSelectedCouponId = null;

    /**
     * Next page to request. onRefresh resets it to 1 and each delivered batch adds one, so after a
     * refresh it is 2 and the first load-more asks for page 2.
     */
    @SavedInstance
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.one_payment_coupon_mine));
        try {
            mRequest = (DidiPayData.Param) getIntent().getSerializableExtra("payParam");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without payParam the activity keeps only its title; no presenter or adapter is created.
        if (mRequest == null) {
            return;
        }

        try {
            mSelectedCouponId = getIntent().getStringExtra(CouponListActivity.SELECTED_COUPON_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPresenter = new CouponPresenter(this, this);
        initData();
        setmNoData(getString(R.string.one_payment_coupon_no_data));
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start triggers a refresh. After a restore, the adapter is rebuilt over the saved
        // list instead of reloading.
        if (savedInstanceState == null) {
            autoRefresh();
        } else {
            initData();
        }

    }

    private void initData() {
        setAdapter(new CouponAdapter(this, mCouponInfoList, mSelectedCouponId));

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponAdapter adapter = (CouponAdapter) getAdapter();
                CouponInfo couponInfo = adapter.getItem(position);
                // Picking the none entry passes a null couponId, which the adapter treats as the
                // none row being checked.
                adapter.setSelectedCoupon(couponInfo.couponId);
                selectedCoupon(couponInfo);

            }
        });
    }

    @Override
    public void addCouponList(List<CouponInfo> couponList) {
        pageNum++;
        mCouponInfoList.addAll(couponList);
        notifyDataChanged();
    }

    @Override
    public void setCouponList(List<CouponInfo> couponList) {
        pageNum++;
        mCouponInfoList.clear();
        // The first entry has a name but no couponId, so the adapter draws it as the none row.
        CouponInfo noneCoupon = new CouponInfo();
        noneCoupon.name = getString(R.string.one_payment_coupon_deductible);
        mCouponInfoList.add(noneCoupon);
        mCouponInfoList.addAll(couponList);

        notifyDataChanged();
    }

    @Override
    protected void onRefresh() {
        pageNum = 1;
        mPresenter.refreshCoupons(mRequest, getPaging(1, 10));
    }

    @Override
    protected void onLoadMore() {
        mPresenter.loadCoupons(mRequest, getPaging(pageNum, 10));
    }

    /**
     * Encodes the paging request as a JSON object; for example, page 2 and size 10 become
     * {"page":2,"size":10}, though HashMap does not fix the key order.
     */
    private String getPaging(int pageNumber, int size) {
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("page", pageNumber);
        datas.put("size", size);
        Gson json = new Gson();
        return json.toJson(datas);
    }

    @Override
    public void selectedCoupon(CouponInfo couponInfo) {
        Intent data = new Intent();
        data.putExtra(SELECTED_COUPON, couponInfo);
        // The none entry is returned the same way, as a CouponInfo with a null couponId.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
