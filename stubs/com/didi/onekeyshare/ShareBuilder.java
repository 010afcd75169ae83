/*
 * Stand-in for the share SDK: shows the panel; a channel's share is handed to the SDK's own
 * ShareWrapper (com.didi.onekeyshare.wrapper), the page's refresh entry to the H5 callback.
 */
package com.didi.onekeyshare;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.onekeyshare.wrapper.ShareWrapper;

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
        if (info.platform == SharePlatform.REFRESH_ICON) {
            if (callback instanceof ICallback.IH5ShareCallback) {
                ((ICallback.IH5ShareCallback) callback).onRefresh();
            }
            return;
        }
        ShareWrapper.shareToPlatform(context, info, callback);
    }
}
