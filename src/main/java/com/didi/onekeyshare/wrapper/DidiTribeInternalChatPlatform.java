/*
 * Implements IPlatform with a share method whose body is empty, so a call returns at once without
 * using its arguments.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public class DidiTribeInternalChatPlatform implements IPlatform{
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
    }
}
