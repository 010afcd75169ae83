/*
 * Stand-in for the share SDK: shows the panel and shares to a channel. Link copy, SMS and e-mail
 * go through the system (clipboard, SMS and mail apps); WeChat and the in-house community are
 * apps that are not here, so those shares report an error.
 */
package com.didi.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.List;

public class ShareBuilder {

    public static final String FRAGMENT_TAG = "one_key_share";

    public static ShareFragment buildShare(FragmentActivity activity, List<OneKeyShareInfo> infos,
                                           ICallback.IPlatformShareCallback callback) {
        ShareFragment fragment = new ShareFragment();
        fragment.setShareInfos(infos, callback);
        fragment.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
        return fragment;
    }

    public static void shareToPlatform(Context context, OneKeyShareInfo info, ICallback.IPlatformShareCallback callback) {
        if (info == null || info.platform == null) {
            return;
        }
        boolean done;
        switch (info.platform) {
            case COPY_LINK:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(info.title, info.url));
                done = true;
                break;
            case SYSTEM_MESSAGE:
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (info.phone == null ? "" : info.phone)));
                sms.putExtra("sms_body", info.smsMessage);
                done = start(context, sms);
                break;
            case EMAIL_PLATFORM:
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, info.title);
                mail.putExtra(Intent.EXTRA_TEXT, info.content + (info.url == null ? "" : "\n" + info.url));
                done = start(context, mail);
                break;
            case REFRESH_ICON:
                if (callback instanceof ICallback.IH5ShareCallback) {
                    ((ICallback.IH5ShareCallback) callback).onRefresh();
                }
                return;
            default:
                done = false;
                break;
        }
        if (callback != null) {
            if (done) {
                callback.onComplete(info.platform);
            } else {
                callback.onError(info.platform);
            }
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
