/*
 * Uploads location tracks for self-driving through a track SDK client, gated by a remote toggle
 * that is read once when the singleton is built. init sets up the SDK with a data channel over the
 * push client and a provider of common info, then creates the client. Between bizIn and bizOut,
 * app-state changes start tracking in the foreground and stop it in the background, unless
 * navigation is active. Navigation events, delivered by EventBus on the main thread, record the
 * navigation state and restart a stopped client while the app is in the background. init must run,
 * with the toggle on, before startTrack or stopTrack.
 */
package com.didi.nav.driving.entrance;

import android.content.Context;
import android.util.Log;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.sdk.base.event.NaviEvent;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.ITrackDataDelegate;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;

import java.math.BigInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfDrivingTrackManager implements AppStateMonitor.OnAppStateChangedListener {

    private static final String TAG = "SelfDrivingTrackManager";

    /**
     * Holder idiom: the instance is created on the first call to getInstance, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final SelfDrivingTrackManager INSTANCE = new SelfDrivingTrackManager();
    }

    static SelfDrivingTrackManager getInstance() {
        return SelfDrivingTrackManager.SingletonHolder.INSTANCE;
    }

    /**
     * When false, init, startTrack and stopTrack return at once and the client stays null.
     */
    private final boolean mApolloAllowed;

    private TrackClient mTrackClient;
    private static final String TRACK_ID = "driver_self_nav";

    /**
     * While true, foreground and background changes leave tracking untouched.
     */
    private boolean mNavigate;

    private SelfDrivingTrackManager() {
        mApolloAllowed = ApolloUtils.isNeedOpenTrack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviEvent(NaviEvent event) {
        mNavigate = event.isNavi;
        MR2Log.d(TAG, "onNaviEvent isNavi=" + mNavigate);
        // The client is null when the toggle is off or init has not run. This path only ever
        // starts tracking; a non-navigating event does not stop it.
        if (mTrackClient != null) {
            boolean isRunning = mTrackClient.isRunning();
            AppStateMonitor.AppState appState = AppStateMonitor.getInstance().getAppState();
            // Covers navigation starting after onAppStateChanged has already stopped tracking for
            // the background.
            if (!isRunning && appState == AppStateMonitor.AppState.BACKGROUND) {
                mTrackClient.startTrack();
                MR2Log.i(TAG, "received navigate event in background");
            }
        }
    }

    @Override
    public void onAppStateChanged(AppStateMonitor.AppState appState) {
        Log.d(TAG, "onAppStateChanged " + appState + " isNavi " + mNavigate);
        // App states other than BACKGROUND and FOREGROUND are ignored.
        if (appState == AppStateMonitor.AppState.BACKGROUND) {
            if (!mNavigate) {
                stopTrack();
            }
        } else if (appState == AppStateMonitor.AppState.FOREGROUND) {
            if (!mNavigate) {
                startTrack();
            }
        }
    }

    void init(Context context) {
        MR2Log.i(TAG, "init apollo=" + mApolloAllowed);
        if (!mApolloAllowed) {
            return;
        }

        // The SDK is initialised before the client is created. Its result is only logged, so the
        // client is created either way.
        initTrack(context);

        mTrackClient = TrackManager.getIntance().createTrackClient(TrackClientType.DRIVER_HEAT, TRACK_ID);
        mTrackClient.setTrackOptions(new TrackOptions(TrackOptions.GatherIntervalMode.NORMAL, TrackOptions.UploadIntervalMode.NORMAL));
        // The SDK fetches custom bytes through this delegate, and they are rebuilt on every call.
        mTrackClient.setTrackDataDelegate(new ITrackDataDelegate() {

            @Override
            public byte[] getCustomData() {
                return getSelfDrivingCustomData();
            }

        });
    }

    void bizIn() {
        AppStateMonitor.getInstance().addOnAppStateChangedListener(this);
    }

    void bizOut() {
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(this);
    }

    void startTrack() {
        if (!mApolloAllowed) {
            return;
        }
        // The SDK result code is only logged.
        int result = mTrackClient.startTrack();
        MR2Log.i(TAG, "startTrack result=" + result);
    }

    void stopTrack() {
        if (!mApolloAllowed) {
            return;
        }
        int result = mTrackClient.stopTrack();
        MR2Log.i(TAG, "stopTrack result=" + result);
    }

    private void initTrack(Context context) {
        TrackInitParams.Builder builder = new TrackInitParams.Builder();

        // 数据通道
        builder.dataChannel(new IDataChannel() {

            // Stays null until setMsgCallback receives a non-null callback; until then sendRequest
            // gets a null callback.
            private PushRequestCallback mCallback;

            @Override
            public boolean isConnected() {
                return PushClient.getClient().isConnected();
            }

            @Override
            public void setMsgCallback(IDataChannelMsgCallback callback) {
                if (callback != null) {
                    // Turns push replies into SDK results. The sequence id bytes are reversed in
                    // place and read as an unsigned integer, the same way sendMessage builds its
                    // return value, so the two ids can be matched. A retCode of 0 means success
                    // and anything else means failure; a null info is dropped.
                    mCallback = new PushRequestCallback() {

                        @Override
                        public void onRequest(CallbackInfo info) {
                            if (info != null) {
                                byte[] data = info.seqId;
                                byte[] newData = reverse(data);// TODO CallbackInfo.seqId 为什么是反倒序
                                BigInteger seqId = new BigInteger(1, newData);
                                if (info.retCode == 0) {
                                    callback.onSuccess(seqId);
                                } else {
                                    callback.onFail(seqId);
                                }
                            }
                        }

                    };
                } else {
                    mCallback = null;
                }
            }

            @Override
            public BigInteger sendMessage(int msgType, BinaryMsg msg) {
                // An 8-byte buffer that the push request fills through seqIdOut and that is read
                // once sendRequest returns. For example, bytes 01 00 00 00 00 00 00 00 reverse to
                // 00 … 01, giving the id 1.
                byte[] seqId = new byte[8];
                PushRequest request = new PushRequest.Builder()
                        .msgType(msgType)
                        .data(msg.toByteArray())
                        .seqIdOut(seqId)
                        .build();
                PushClient.getClient().sendRequest(request, mCallback);
                byte[] newData = reverse(seqId);
                return new BigInteger(1, newData);
            }

            private byte[] reverse(byte[] data) {
                // Swaps mirrored pairs up to the middle: the middle byte of an odd-length array
                // stays in place, and an empty array is left unchanged. The array passed in is
                // modified and then returned.
                int half = data.length >> 1;
                for (int i = 0; i < half; i++) {
                    byte tmp = data[i];
                    data[i] = data[data.length - i - 1];
                    data[data.length - i - 1] = tmp;
                }
                return data;
            }

        });

        // 公参
        builder.commonInfoDelegate(new ICommonInfoDelegate() {

            @Override
            public String getUid() {
                return SelfDrivingProvider.getBaseProvider().getUserId();
            }

            @Override
            public String getToken() {
                return SelfDrivingProvider.getBaseProvider().getToken();
            }

            @Override
            public long getCityId() {
                return SelfDrivingProvider.getBaseProvider().getLocCityId();
            }

            @Override
            public long getCountryId() {
                return 0;
            }

            @Override
            public String getPhone() {
                return "";
            }

        });

        int result = TrackManager.getIntance().init(context, builder.build());
        MR2Log.i(TAG, "initTrack result=" + result);
    }

    /**
     * The payload is a serialized request carrying only the business type from the base provider.
     */
    private byte[] getSelfDrivingCustomData() {
        CollectSvrCoordinateReq data = new CollectSvrCoordinateReq.Builder()
                .biztype(SelfDrivingProvider.getBaseProvider().getTrackBizType())
                .build();
        return data.toByteArray();
    }

}
