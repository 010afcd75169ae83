/*
 * Shares by email through ShareApi, sending the title as one argument and the content and url
 * joined by one space as another.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.brinetec.onekeyshare.ShareApi;

public class EmailPlatform implements IPlatform{
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        // The cast requires the given context to be an Activity; any other context throws
        // ClassCastException.
        ShareApi.shareToEmail((Activity) context, shareInfo.title, shareInfo.content + " " + shareInfo.url);
    }
}
