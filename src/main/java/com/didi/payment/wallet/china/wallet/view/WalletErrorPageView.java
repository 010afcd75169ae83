/*
 * Shows either a loading state or a tap-to-retry error state inside one frame. Each constructor
 * inflates the layout into this frame and caches its children. showLoading and showRetry switch
 * between opposite groups of those children, while hideAll hides the whole frame. Only showRetry
 * makes the frame visible again.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;

public class WalletErrorPageView extends FrameLayout {

    private TextView mTvRetry;
    private TextView mBtnRefresh;
    private ImageView mIvPageError;
    private RelativeLayout loadLayout;
    private ProgressBar progressBarLoading;
    private TextView tvLoading;


    public WalletErrorPageView(Context context) {
        super(context);
        initView();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WalletErrorPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflation attaches the layout to this frame, so findViewById here finds the inflated
     * children. The show methods depend on these fields being set.
     */
    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.wallet_main_fragment_load_error_page,this,true);
        mTvRetry = (TextView) findViewById(R.id.tvRetry);
        mBtnRefresh = (TextView) findViewById(R.id.btnRefresh);
        mIvPageError = (ImageView) findViewById(R.id.ivPageError);
        loadLayout = (RelativeLayout) findViewById(R.id.loadLayout);
        progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
    }

    public void hideAll(){
        if (getVisibility()!=GONE){
            setVisibility(GONE);
        }
    }

    /**
     * Leaves this frame's own visibility alone, so after hideAll the loading state stays hidden. A
     * null or empty text keeps the previous label.
     */
    public void showLoading(String loadingTxt){
        mTvRetry.setVisibility(GONE);
        mBtnRefresh.setVisibility(GONE);
        mIvPageError.setVisibility(GONE);
        loadLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(loadingTxt)){
            tvLoading.setText(loadingTxt);
        }
    }

    /**
     * 重置成错误页面
     * @param iconRes  -1表示icon使用系统默认
     * @param txt   文字（当前未使用）
     * @param listener  页面点击事件
     */
    public void showRetry(int iconRes, String txt, View.OnClickListener listener){
        if (getVisibility()==GONE){
            setVisibility(VISIBLE);
        }
        loadLayout.setVisibility(GONE);
        mTvRetry.setVisibility(VISIBLE);
        mBtnRefresh.setVisibility(VISIBLE);
        mIvPageError.setVisibility(VISIBLE);
        // A value of -1 keeps whatever image the layout or an earlier call set.
        if (iconRes!=-1){
            mIvPageError.setImageResource(iconRes);
        }
        // The listener is set on the whole frame, so a tap anywhere triggers it. A null listener
        // keeps any earlier one.
        if (listener!=null){
            setOnClickListener(listener);
        }
    }

    public void showRetry(View.OnClickListener listener){
        showRetry(-1,null,listener);
    }
}
