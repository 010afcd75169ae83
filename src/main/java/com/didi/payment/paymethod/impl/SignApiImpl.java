/*
 * Sends sign, cancel and status-query requests by channel id. Channels 182 and 183 use a simple
 * sign channel, which gets its arguments as a string-keyed HashMap. Other channels go through
 * SignHelperFragment when signing, and through a context-built channel when cancelling or
 * querying. If any argument is null, the call returns without calling the callback.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;
import com.didi.payment.paymethod.sign.fragment.SignHelperFragment;

import java.util.HashMap;

public class SignApiImpl implements ISignApi {

    @Override
    public void sign(Activity activity, SignParam params, SignCallback callback) {
        // All three arguments are required; a missing one ends the call silently and the callback
        // never fires.
        if (activity == null || params == null || callback == null) {
            return;
        }
        if (params.channelId == 182 || params.channelId == 183) {
            // These key names are the contract with the simple channel's sign method.
            HashMap<String, Object> map = new HashMap<>();
            map.put("context", activity);
            map.put("bindType", params.bindType);
            SignChannelFactory.createSimpleSignChannel(params.channelId).sign(map, callback);
        } else {
            // For channels other than 182 and 183, an Activity that is not a FragmentActivity gets
            // no sign flow and no callback.
            if (activity instanceof FragmentActivity) {
                SignHelperFragment.launch((FragmentActivity) activity, params, callback);
            }
        }
    }

    @Override
    public void sign(Fragment fragment, SignParam params, SignCallback callback) {
        if (fragment == null || params == null || callback == null) {
            return;
        }
        if (params.channelId == 182 || params.channelId == 183) {
            HashMap<String, Object> map = new HashMap<>();
            // Unlike the Activity overload, the "context" entry here holds the Fragment itself,
            // not a Context.
            map.put("context", fragment);
            map.put("bindType", params.bindType);
            SignChannelFactory.createSimpleSignChannel(params.channelId).sign(map, callback);
        } else {
            // The helper fragment is attached to the fragment's host activity.
            SignHelperFragment.launch(fragment.getActivity(), params, callback);
        }
    }

    @Override
    public void cancelSign(Context context, CancelSignParam params, Callback callback) {
        if (context == null || params == null || callback == null) {
            return;
        }
        if (params.channelId == 182 || params.channelId == 183) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("context", context);
            // Cancel passes an email where sign passes bindType.
            map.put("email", params.email);
            SignChannelFactory.createSimpleSignChannel(params.channelId).cancelSign(map, callback);
        } else {
            // Other channels take the cmbParam and signScene fields instead of a map.
            SignChannelFactory.createSignChannel(context, params.channelId).cancelSign(params.cmbParam, params.signScene, callback);
        }
    }

    @Override
    public void querySignStatus(Context context, QuerySignStatusParam params, Callback callback) {
        if (context == null || params == null || callback == null) {
            return;
        }
        if (params.channelId == 182 || params.channelId == 183) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("context", context);
            // The query passes only the context; the param object gives nothing beyond the channel
            // id.
            SignChannelFactory.createSimpleSignChannel(params.channelId).querySignStatus(map, callback);
        } else {
            SignChannelFactory.createSignChannel(context, params.channelId).querySignStatus(params.cmbParam, params.signScene, callback);
        }
    }
}
