/*
 * Keeps one process-wide manager that reads the paired recorder's details through CacheUtils and
 * refreshes them over RPC. init must run first: without a context, getCacheInfo gives null and a
 * refresh fails. A refresh posts the current uid to the server from the system property plus
 * /bt/recorder/info. It stores a good answer tagged with that uid, and on a no-data answer it
 * clears the cache.
 */
package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.text.TextUtils;

import com.didi.loc.btclient.btinfo.RecoderInfoResponse.RemoteBLEInfo;
import com.didi.loc.btclient.utils.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The paired recorder's details (device name, signing key, status) for the signed-in driver: kept
 * in the client's preferences and refreshed from the recorder-info server (setting
 * {@code didi.loc.btinfo.server}) when missing or older than CACHE_VALID_MS, or when forced.
 */
public class RemoteBLEInfoManager {
    static final String SERVER_PROPERTY = "didi.loc.btinfo.server";
    /**
     * One day: 24*60*60*1000 = 86,400,000 ms.
     */
    static final long CACHE_VALID_MS = 24 * 60 * 60 * 1000L;

    private static final RemoteBLEInfoManager INSTANCE = new RemoteBLEInfoManager();

    /**
     * volatile so a context set by init on one thread is seen by requests on others; the
     * application context is kept so no activity stays referenced.
     */
    private volatile Context mContext;

    public interface RequestInfoListener {
        void onSuccess(RemoteBLEInfo info);

        void onFail(int errCode);
    }

    /** For refreshes whose result nobody waits for. */
    public static class EmptyRequestInfoListener implements RequestInfoListener {
        @Override
        public void onSuccess(RemoteBLEInfo info) {
        }

        @Override
        public void onFail(int errCode) {
        }
    }

    public static RemoteBLEInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The cached details of the signed-in driver's recorder, null when there are none. */
    public RemoteBLEInfo getCacheInfo() {
        Context context = mContext;
        if (context == null) {
            return null;
        }
        RemoteBLEInfo info = CacheUtils.getRecorderInfo(context);
        // Details without a device id, or saved for another uid, count as none, so after a user
        // switch the previous driver's recorder isn't returned.
        if (TextUtils.isEmpty(info.deviceId)
                || !TextUtils.equals(info.driverId, UserInfoProvider.getDefault().getUid())) {
            return null;
        }
        return info;
    }

    /**
     * listener must not be null; each path calls one of its methods once.
     */
    public void requestRecorderInfo(boolean force, final RequestInfoListener listener) {
        final Context context = mContext;
        RemoteBLEInfo cached = getCacheInfo();
        // E.g. details cached 23 hours ago return at once, and details cached 25 hours ago trigger
        // a request; in the first case the listener runs on the caller's thread.
        if (!force && cached != null && System.currentTimeMillis() - cached.cacheTime < CACHE_VALID_MS) {
            listener.onSuccess(cached);
            return;
        }
        String uid = UserInfoProvider.getDefault().getUid();
        String server = System.getProperty(SERVER_PROPERTY);
        // These checks come after the cache, so a fresh cached answer needs neither a uid nor a
        // server setting.
        if (context == null || TextUtils.isEmpty(uid)) {
            listener.onFail(RequestRecorderInfoService.ERRCODE_DRIVERINFO_EMPTY);
            return;
        }
        if (TextUtils.isEmpty(server)) {
            listener.onFail(RequestRecorderInfoService.ERRCODE_RESPONSE_NULL);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", uid);
        RequestRecorderInfoService service = new RpcServiceFactory(context)
                .newRpcService(RequestRecorderInfoService.class, server + "/bt/recorder/info");
        service.requestRecorderInfo(params, new RpcService.Callback<RecoderInfoResponse>() {
            @Override
            public void onSuccess(RecoderInfoResponse response) {
                if (response == null) {
                    listener.onFail(RequestRecorderInfoService.ERRCODE_RESPONSE_NULL);
                } else if (response.errno != 0 || response.data == null) {
                    // the driver has no recorder: the old details no longer hold
                    CacheUtils.clearCache(context);
                    // The extra flag is false when no recorder is paired and true after a saved
                    // answer.
                    CacheUtils.saveRecorderExtraInfo(context, false);
                    listener.onFail(RequestRecorderInfoService.ERRCODE_RESPONSE_NO_DATA);
                } else {
                    // Tagged with the requesting uid so getCacheInfo accepts it only for that
                    // driver.
                    response.data.driverId = uid;
                    CacheUtils.saveRecorderInfo(context, response.data);
                    CacheUtils.saveRecorderExtraInfo(context, true);
                    // The listener gets the details read back from the cache, not the response
                    // object.
                    listener.onSuccess(CacheUtils.getRecorderInfo(context));
                }
            }

            @Override
            public void onFailure(IOException exception) {
                // An IO failure is logged and leaves the cache as it was.
                LogHelper.getInstance().logBamai("recorder info request failed: " + exception);
                listener.onFail(RequestRecorderInfoService.ERRCODE_RESPONSE_IO_EXCEPTION);
            }
        });
    }
}
