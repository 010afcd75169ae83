/*
 * Signs, cancels or queries a channel from a parameter map, with no host fragment. The context
 * comes from the map's "context" entry. For a sign, the server returns a url that is opened in a
 * browser activity, then the sign state is polled and the answer goes to the caller. Each call
 * creates its own SignHelper, so calls share nothing but the channel id.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.server.bean.SignResult;

import java.util.Map;

/**
 * Channels signed on the provider's web page (PayPay 182, PayPal 183): the server's sign url is
 * opened in the browser and the sign state is polled.
 */
public class SimpleSignChannel implements ISimpleSignChannel {

    private final int channelId;

    public SimpleSignChannel(int channelId) {
        this.channelId = channelId;
    }

    /**
     * A Fragment gives its activity, which is null once the fragment is detached, and any value
     * that is not a Context gives null. On null, every public method returns without calling back.
     */
    private static Context context(Map<String, Object> params) {
        Object context = params == null ? null : params.get("context");
        if (context instanceof Fragment) {
            return ((Fragment) context).getActivity();
        }
        return context instanceof Context ? (Context) context : null;
    }

    @Override
    public void sign(Map<String, Object> params, final SignCallback callback) {
        final Context context = context(params);
        if (context == null) {
            return;
        }
        // A missing or non-Integer bindType is sent as 0.
        Object bindType = params.get("bindType");
        final SignHelper helper = new SignHelper(context);
        helper.requestSign(channelId, bindType instanceof Integer ? (Integer) bindType : 0, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                // newSignUrl is used when it is non-empty; otherwise signUrl is used.
                String url = !TextUtils.isEmpty(signResult.newSignUrl) ? signResult.newSignUrl : signResult.signUrl;
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets a context that is not an activity, such as the application,
                    // start the browser.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When the url is empty or no app can open it, nothing is opened, but the
                    // polling below still starts.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
                // Tells the caller that polling has begun, before the first poll answer arrives.
                callback.onPullStart();
                helper.pollSignStatus(channelId, new Callback() {
                    @Override
                    public void onResult(int code, String msg, String info) {
                        callback.onResult(code, msg, info);
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failed sign request ends with the server's error code and message and no info,
                // and polling never starts.
                callback.onResult(errCode, errMsg, null);
            }
        });
    }

    @Override
    public void cancelSign(Map<String, Object> params, Callback callback) {
        Context context = context(params);
        if (context != null) {
            new SignHelper(context).cancelSign(channelId, callback);
        }
    }

    @Override
    public void querySignStatus(Map<String, Object> params, Callback callback) {
        Context context = context(params);
        if (context != null) {
            // A status query reuses the same polling call that a sign uses.
            new SignHelper(context).pollSignStatus(channelId, callback);
        }
    }
}
