/*
 * Picks a share wrapper from the model's platform name, converts the model, and hands it to that
 * wrapper with the caller's callback. The email helpers and the private share method instead build
 * ACTION_SEND intents directly. show throws when the activity or model is missing, and returns
 * quietly when the name is not recognised.
 */
package com.brinetec.onekeyshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareConvertCompat;
import com.didi.onekeyshare.wrapper.EmailPlatform;
import com.didi.onekeyshare.wrapper.IPlatform;
import com.didi.onekeyshare.wrapper.SmsPlatform;
import com.didi.onekeyshare.wrapper.WechatPlatform;
import com.didi.sdk.util.TextUtil;

/**
 * 分享平台
 *
 */
public class ShareApi {

    public static void show(Activity activity, OneKeyShareModel shareModel, ICallback.IPlatformShareCallback callback) {
        // Both inputs are checked first, so a missing model or activity fails at once with
        // IllegalStateException rather than later inside a wrapper.
        if (shareModel == null || activity == null){
            throw new IllegalStateException("Context or OneKeyShareModel can't be null");
        }

        IPlatform iPlatform = null;

        String name = shareModel.getPlatform();

        // Each comparison puts the constant's name first, so a null platform name matches nothing
        // and falls through to the no-wrapper return.
        if (SharePlatform.EMAIL_PLATFORM.platformName().equals(name)) {
            iPlatform = new EmailPlatform();
        } else if (SharePlatform.SYSTEM_MESSAGE.platformName().equals(name)) {
            iPlatform = new SmsPlatform();
        } else if (SharePlatform.WXCHAT_PLATFORM.platformName().equals(name)
                || SharePlatform.WXMOMENTS_PLATFORM.platformName().equals(name)) {
            // The WXCHAT and WXMOMENTS names both map to the same wrapper type.
            iPlatform = new WechatPlatform();
        }

        // With an unrecognised or null name there is no wrapper, and the method returns without
        // invoking the callback.
        if (iPlatform == null) {
            return;
        }
        iPlatform.share(activity, ShareConvertCompat.convert(shareModel), callback);
    }

    public static void shareToEmail(Activity activity, String title, String content) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, content);

        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        email.setType("message/rfc822");

        activity.startActivity(Intent.createChooser(email,
                "Choose an Email client :"));
    }

    public static void shareToEmail(Activity activity, String content) {
        // Same as the three-argument form, with an empty subject.
        shareToEmail(activity, "", content);
    }

    private static void share(Activity activity, String content,
                             String filePath, String chooseStr, String PkgName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType(chooseStr);
        // A stream extra is attached only when filePath is non-empty, and the path is parsed as a
        // Uri string exactly as given.
        if (!TextUtil.isEmpty(filePath)) {
            Uri imageUri = Uri.parse(filePath);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        // setPackage limits delivery to that one app, and any result comes back to the activity
        // under request code 1001.
        intent.setPackage(PkgName);
        activity.startActivityForResult(intent, 1001);
    }
}
