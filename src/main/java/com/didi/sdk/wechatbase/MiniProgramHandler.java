/*
 * Handles WeChat SDK callbacks for the hosting activity: request types 3 and 4 both start the
 * activity registered for the com.didi.home action and finish the current one. Other request types
 * and every response are ignored.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class MiniProgramHandler implements DiDiWxEventHandler{
    private static final String TAG = "WXEntryHandler";

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        Log.e(TAG, "onReq start " + baseReq.getType());
        switch (baseReq.getType()) {
            case 3: // 从微信获取消息
                goToMainActivity(activity);
                break;
            case 4: // 微信展示消息
                goToMainActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Implicit intent with the default category; if no activity matches, startActivity throws and
     * finish is not reached.
     */
    private void goToMainActivity(Activity context) {
        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
        context.finish();
        Log.e(TAG, "onReq start goToMainActivity");
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
    }
}
