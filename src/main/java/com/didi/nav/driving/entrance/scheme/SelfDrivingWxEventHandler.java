package com.didi.nav.driving.entrance.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.nav.driving.entrance.scheme.dididriving.DiDIDrivingParams;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.DidiNaviStatus;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;

import java.util.Locale;

public class SelfDrivingWxEventHandler implements DiDiWxEventHandler {
    private static final String TAG = "SelfDrivingWxEventHandler";

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        try {
            // Both the type code and the instanceof check must pass. The cast below still assumes
            // the media object is a WXAppExtendObject, and any ClassCastException or null access
            // ends in the catch, which only logs.
            if (baseReq.getType() == 4) {
                if (baseReq instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                    WXAppExtendObject extendObject = (WXAppExtendObject) showReq.message.mediaObject;
                    String extra = extendObject.extInfo;
                    MR2Log.i(TAG, "onReq extra=" + extra);
                    if (extra != null && extra.toLowerCase(Locale.ENGLISH).startsWith("dididriving://selfdriving")) {
                        Uri wxUri = Uri.parse(extra);
                        // 导航进行中且未要求强制调起时忽略
                        if (!new DiDIDrivingParams(wxUri).force && DidiNaviStatus.isNaviRunning()) {
                            MR2Log.i(TAG, "onReq isNaviRunning ignore");
                            return;
                        }
                        // Only the data Uri is set, so the target activity is resolved from intent
                        // filters matching the link.
                        Intent intent = new Intent();
                        intent.setData(wxUri);
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            MR2Log.e(TAG, "onReq err=" + e.getMessage());
        }
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {

    }
}
