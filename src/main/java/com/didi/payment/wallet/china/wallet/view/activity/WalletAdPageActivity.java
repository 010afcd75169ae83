/*
 * Shows up to three cover images in a row, one per tap, and then closes itself. startMe launches
 * the page only when both the static flag and a stored preference say it has not been shown, and
 * it sets both at once. After that, onCreate shows the first cover through showAd, and each tap on
 * the container calls showAd again to move adNum forward. Each cover step swaps the image and sets
 * its own margins on the layout params taken from getCoverLayoutParam.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet.util.PayUtil;

public class WalletAdPageActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Counts calls to showAd: the values 1 to 3 pick a cover, and any higher value closes the
     * page.
     */
    private int adNum = 0;
    /**
     * Preference key whose stored true value stops any later launch, even after the app restarts.
     */
    public static final String KEY_AD_IS_SHOW = "is_cover_ad_show";
    /**
     * In-memory guard checked before the preference read; as a static field it starts false in
     * each new process.
     */
    public static boolean isShowed = false;

    private ImageView ivCover;
    private RelativeLayout adContainer;

    public static void startMe(Activity activity){
        if(isShowed){
            return;
        }
        boolean isShow = PaySharedPreferencesUtil.getBoolean(activity, KEY_AD_IS_SHOW, false);
        if(isShow){
            return;
        }
        activity.startActivity(new Intent(activity, WalletAdPageActivity.class));
        // Both flags are set as soon as the start is requested, so the page counts as shown even
        // if the user never taps it.
        PaySharedPreferencesUtil.putBoolean(activity, KEY_AD_IS_SHOW, true);
        isShowed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is in place before
        // the layout is inflated.
        UIUtils.setFontSizeFixed(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_ad_page);

        ivCover = (ImageView)findViewById(R.id.ivCover);

        adContainer = (RelativeLayout)findViewById(R.id.adContainer);
        // Taps anywhere on the container move to the next cover, and a tap after the third cover
        // calls finish.
        adContainer.setOnClickListener(this);

        showAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fix is applied again only when the new font scale is not 1.
        if (newConfig.fontScale != 1) {
            UIUtils.setFontSizeFixed(this);
        }
    }

    public void showAd() {
        // Example: onCreate moves adNum from 0 to 1 (cover1); the first tap gives 2 (cover2), the
        // second gives 3 (cover3), and the third gives 4, which finishes the activity.
        adNum = adNum + 1;
        if (adNum == 1) {
            ivCover.setImageResource(R.drawable.wallet_main_fragment_cover1);
            setCover1LayoutParam();

        } else if (adNum == 2) {
            ivCover.setImageResource(R.drawable.wallet_main_fragment_cover2);
            setCover2LayoutParam();

        }else if(adNum == 3){
            ivCover.setImageResource(R.drawable.wallet_main_fragment_cover3);
            setCover3LayoutParam();

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        showAd();
    }

    private void setCover1LayoutParam(){
        RelativeLayout.LayoutParams params = getCoverLayoutParam();

        // Margins are given in dp and turned into pixels for the current screen density.
        params.topMargin = PayUtil.dip2px(this, 77);
        params.leftMargin = PayUtil.dip2px(this, 6);
        params.rightMargin = PayUtil.dip2px(this, 6);
        ivCover.setLayoutParams(params);
    }

    private void setCover2LayoutParam(){
        RelativeLayout.LayoutParams params = getCoverLayoutParam();

        params.topMargin = PayUtil.dip2px(this, 41);
        params.leftMargin = PayUtil.dip2px(this, 16);
        params.rightMargin = PayUtil.dip2px(this, 16);
        ivCover.setLayoutParams(params);
    }

    private void setCover3LayoutParam(){
        RelativeLayout.LayoutParams params = getCoverLayoutParam();

        params.topMargin = PayUtil.dip2px(this, 179);
        params.leftMargin = PayUtil.dip2px(this, 16);
        params.rightMargin = PayUtil.dip2px(this, 16);
        ivCover.setLayoutParams(params);
    }

    private RelativeLayout.LayoutParams getCoverLayoutParam(){
        // Reusing the existing params keeps any rules from the layout file and changes only the
        // margins; the fallback used when the view has none is full width with wrapped height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivCover.getLayoutParams();
        if(params == null){
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }
}
