/*
 * Opens a messaging app addressed to shareInfo.phone, or to no recipient when it is null, with
 * smsMessage filled in. It reports completion once an activity starts, or an error if no app
 * handles the intent.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/** Opens the SMS app with the share message (and the phone number, when given). */
public class SmsPlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (shareInfo.phone == null ? "" : shareInfo.phone)));
        sms.putExtra("sms_body", shareInfo.smsMessage);
        // A context that is not an Activity has no task to launch into, so the new-task flag is
        // needed there.
        if (!(context instanceof Activity)) {
            sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(sms);
            // Completion means the composer opened, not that a message was sent.
            if (callback != null) {
                callback.onComplete(shareInfo.platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(shareInfo.platform);
            }
        }
    }
}
