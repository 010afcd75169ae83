/*
 * Shared click listener for wallet entries that carry a BaseItem as the view tag. A click within
 * 800 ms of the last accepted one is dropped. Otherwise, a change item with an opened account
 * opens the Didipay page in scene 7, and any other item has its link URL handled by
 * WalletSchemeHelper on the UI thread. After routing, the click is reported to Omega, and an item
 * showing a red point has that point recorded as clicked. The debounce timestamp belongs to the
 * listener instance, so views sharing one instance are debounced together.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下面事件采用统一的 decorator 的方式进行处理
 */
public class WalletOnClickListenerDecorator implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger("WalletOnClickListenerDecorator");

    /**
     * Wall-clock time of the last accepted click; it starts at 0, so the first click passes the
     * debounce check.
     */
    private long lastClick = 0;

    @Override
    public void onClick(View v) {

        // Example: a tap at t=1000 ms after one accepted at t=500 gives 500 < 800 and is dropped
        // without updating lastClick, so the window is measured from the last accepted tap.
        if (System.currentTimeMillis() - lastClick < 800) {
            return;
        }
        lastClick = System.currentTimeMillis();

        Object tag = v.getTag();
        logger.info("onClick tag = " + tag);

        // An untagged view, or one whose tag is not a BaseItem, does nothing beyond the log line
        // but still uses up the debounce window, since lastClick was already updated.
        if (tag == null) {
            return;
        }
        if (tag instanceof BaseItem) {
            BaseItem item = (BaseItem) tag;
            // Both conditions must hold; a change item whose getIsOpenAccount is not 1 falls
            // through to the link-URL branch.
            if ("change".equalsIgnoreCase(item.getItemType()) && item.getIsOpenAccount() == 1) {
                if (v.getContext() instanceof Activity) {
                    open19PayPage((Activity) v.getContext());
                }
            } else {
                final String url = item.getLinkUrl();
                final Context context = v.getContext();
                if (context instanceof Activity) {
                    // Posting defers the scheme handling until after this click callback returns.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WalletSchemeHelper.handleScheme((Activity) context, url);
                        }
                    });
                }
            }

            // Reporting and red-point marking run whichever branch was taken, even when the
            // context was not an Activity.
            reportClickOmg(item);

            if (item.isShowPoint()) {
                // 记录红点已点击
                WalletRedpointUtil.redItemClick(v.getContext(), item.getRedpointKey(), item.getTimestamp());
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private JSONObject getOpenChangeExtInfo() throws JSONException {
        JSONObject extObj = new JSONObject();
        extObj.putOpt("utmSource", "didiApp");// UTM 来源标记
        extObj.putOpt("utmMedium", "didizhifu");// UTM 来源标记
        extObj.putOpt("utmCampaign", "qianbao");// UTM 来源标记
        extObj.putOpt("utmContent", "assetsublist");// UTM 来源标记
        extObj.putOpt("channelId", "2914151512816068"); // 埋点系统中的渠道ID值
        return extObj;
    }


    /**
     * Public so other code can open the same scene-7 page. A JSONException while filling params is
     * printed, and the page still opens with whatever fields were set.
     */
    public void open19PayPage(Activity activity) {
        JSONObject pageParams = new JSONObject();
        try {
            pageParams.put("scene", 7);// 场景
            pageParams.put("token", PayBaseParamUtil.getStringParam(activity, "token"));
            pageParams.putOpt("extInfo", getOpenChangeExtInfo());// 参数

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(pageParams),
                new DidipayPageSDK.CompletionCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                        // Builds a JSON summary of the result code, the message and a copy of
                        // otherInfo with stringified keys.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("resultCode", code.getCode());
                            jo.put("message",message);
                            JSONObject jot = null;
                            // The otherInfo copy is made, and added under "otherInfo", only when
                            // the SDK supplies a non-null map.
                            if(otherInfo!=null){
                                jot = new JSONObject();
                                Set<?> set = otherInfo.keySet();
                                for(Object name : set){
                                    jot.put(String.valueOf(name),otherInfo.get(name));
                                }

                            }
                            if(jot!=null){
                                jo.put("otherInfo",jot);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Skips items without an event id. Otherwise it adds change_status, taken from
     * getIsOpenAccount, to the item's Omega map before sending eventId plus "_ck".
     */
    private void reportClickOmg(BaseItem item) {
        if (item == null || TextUtils.isEmpty(item.getEventId())) {
            return;
        }

        // 增加 change item 对应的状态跟新信息
        item.addOmgParam("change_status", item.getIsOpenAccount());

        WalletOmegaUtils.event(item.getEventId() + "_ck", item.getOmgMap());
    }
}
