/*
 * Handles taps on a bank-card wallet item. A click from an activity context first reports an Omega
 * event, then routes by the item's cardJumpType. Type 1 opens the Didipay bind-card page, type 3
 * hands cardJumpUrl to WalletSchemeHelper, and every other value opens the Didipay card-list page.
 * Both Didipay pages share one ext-info builder and go through open19PayPage, differing only in
 * the scene value.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡 item 点击事件处理
 */
public class WalletBankOnClickListener implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger("WalletBankClick");

    /**
     * Set at construction; onClick reads its jump type and reporting fields on every tap.
     */
    private WalletBindCardItem item;

    public WalletBankOnClickListener(WalletBindCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A click from a non-activity context is ignored entirely, the event report included,
        // because every jump target needs an Activity.
        if (v.getContext() instanceof Activity) {
            reportBankClickOmg(item);
            if (item.cardJumpType == 1) {
                open19PayBindCardPage((Activity) v.getContext(), item);
            } else {
                if (item.cardJumpType == 3) {
                    WalletSchemeHelper.handleScheme((Activity) v.getContext(), item.cardJumpUrl);
                } else {
                    open19PayCardListPage((Activity) v.getContext(), item);
                }
            }
        }
    }


    /**
     * Builds scene-0 page params with the token read through PayBaseParamUtil plus the shared ext
     * info. On a JSONException it logs a warning and does not open the page.
     */
    @SuppressWarnings("ConstantConditions")
    private void open19PayBindCardPage(Activity activity, WalletBindCardItem tag) {
        try {
            JSONObject pageParams = new JSONObject();
            pageParams.putOpt("scene", 0);// 场景
            pageParams.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            pageParams.putOpt("extInfo", getOpen19PayExtInfo());// 参数
            open19PayPage(activity, pageParams);
        } catch (JSONException e) {
            logger.warn("open19PayBindCardPage error", e);
        }
    }

    /**
     * Same flow as the bind-card path but with scene 4; failures are logged under the same warning
     * message.
     */
    @SuppressWarnings("ConstantConditions")
    private void open19PayCardListPage(Activity activity, WalletBindCardItem tag) {
        try {
            JSONObject pageParams = new JSONObject();
            pageParams.putOpt("scene", 4);// 场景
            pageParams.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            pageParams.putOpt("extInfo", getOpen19PayExtInfo());// 参数
            open19PayPage(activity, pageParams);
        } catch (JSONException e) {
            logger.warn("open19PayBindCardPage error", e);
        }
    }

    /**
     * Returns a fresh object on each call, carrying bind-card scene 0, the three UTM source tags
     * and a fixed channel id.
     */
    private JSONObject getOpen19PayExtInfo() throws JSONException {
        JSONObject extObj = new JSONObject();
        extObj.putOpt("bindCardScene", 0);// 绑卡场景
        extObj.putOpt("utmSource", "didiApp");// UTM 来源标记
        extObj.putOpt("utmMedium", "payment");// UTM 来源标记
        extObj.putOpt("utmCampaign", "cardmange");// UTM 来源标记
        extObj.putOpt("channelId", "2914100114062969"); // 埋点系统中的渠道ID值
        return extObj;
    }


    /**
     * Converts the params through DidipayTransUtil and opens the page. The completion callback
     * discards the result, so the listener gets no outcome back.
     */
    private void open19PayPage(Activity activity, JSONObject pageParams) {
        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(pageParams),
                new DidipayPageSDK.CompletionCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                    }
                });
    }

    /**
     * Sends eventId plus "_ck", encoding each boolean flag as 1 for true and 2 for false. For
     * example, naturalHasBindCard true and isShowMsg false give natural_has_bind_card=1 and
     * is_show_msg=2.
     */
    private void reportBankClickOmg(WalletBindCardItem item) {
        if (item == null) {
            return;
        }

        // The initial capacity of 4 matches the four entries put below.
        Map<String, Object> params = new HashMap<>(4);
        //        natural_has_bind_card 1:是，2：否
        //        is_show_msg 1:是，2：否
        params.put("natural_has_bind_card", item.naturalHasBindCard ? 1 : 2);
        params.put("card_jump_type", item.cardJumpType);
        params.put("is_show_msg", item.isShowMsg ? 1 : 2);
        params.put("msg_content", item.msgContent);

        WalletOmegaUtils.event(item.eventId + "_ck", params);
    }
}
