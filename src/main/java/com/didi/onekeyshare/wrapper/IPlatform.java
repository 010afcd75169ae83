/*
 * One share channel: each channel takes the share info and reports its outcome through the
 * callback.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/** One share channel. */
public interface IPlatform {

    void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback);
}
