/*
 * Copies the share URL to the clipboard as plain text and reports completion through the optional
 * callback. When no clipboard service is available, it reports an error instead.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/** Puts the share link on the clipboard. */
public class CopyLinkPlatform implements IPlatform {
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            if (callback != null) {
                callback.onError(shareInfo.platform);
            }
            return;
        }
        // The title is only the clip's label; the URL is the text that gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(shareInfo.title, shareInfo.url));
        if (callback != null) {
            callback.onComplete(shareInfo.platform);
        }
    }
}
