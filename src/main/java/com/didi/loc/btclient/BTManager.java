/*
 * Process-wide singleton that links a host-side transfer adapter with the BLE connection layer.
 * init checks host and device support, then starts a dedicated HandlerThread and creates
 * BLEInteraction on its looper. It also registers mBTService with BTLocTransferManager and, after
 * 500 ms, initializes logging and refreshes recorder info. Host callbacks are reposted to that
 * thread, where start, stop and sendData drive BLEInteraction. BLE events come back through
 * mBLEListener, which reconnects, rescans or forwards received location data to the host. If init
 * stops early, mWorkHandler stays null and the service callbacks do nothing.
 */
package com.didi.loc.btclient;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.OmegaUtils;
import com.didi.loc.btclient.utils.Utils;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTService;

import java.util.List;
import java.util.Map;

public class BTManager {

    public static final String TAG = BTManager.class.getName();

    /**
     * Static, so the pickup event is tracked at most once per process, on the first state-2
     * callback.
     */
    private static boolean mHasTrackedPickup = false;

    private Context mContext;

    private HandlerThread mBTClientThread;
    private Handler mWorkHandler;

    private BLEInteraction mBLEInteraction;

    private BLEListener mOutBLEListener;

    private BTManager() {
    }

    private static class SingleHolder {
        private static final BTManager sInstance = new BTManager();
    }

    public static BTManager getInstance() {
        return SingleHolder.sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        // Stored before the support checks, so getContext returns the application context even
        // when init stops early.
        mContext = context.getApplicationContext();

        //1.宿主检查，不支持就不继续
        if (!Utils.isAppSupport(context)) return;

        //2.操作系统版本不满足或者蓝牙不支持，就不继续
        if (!Utils.osVersionAllow() || !Utils.isDeviceSupport(context)) {
            // Only the missing-Bluetooth case is tracked; a rejected OS version on its own returns
            // silently.
            if (!Utils.isDeviceSupport(context)){
                OmegaUtils.trackSampleEvent("map_bt_client_device_not_support_bt", null);
            }
        } else {
            mBTClientThread = new HandlerThread("BT-Client-Thread");
            mBTClientThread.start();
            mWorkHandler = new Handler(mBTClientThread.getLooper());
            mBLEInteraction = new BLEInteraction(context.getApplicationContext(), mBTClientThread.getLooper());
            // mBLEListener is already set at this point, because field initializers ran when the
            // singleton was constructed.
            mBLEInteraction.setBLEListener(mBLEListener);

            BTLocTransferManager.getInstance().registerBTService(mBTService);

            // Deferred 500 ms on the work thread; refreshRecorderInfo runs with an empty listener,
            // so its result is not observed here.
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //初始化Log
                    LogHelper.getInstance().init();
                    mBLEInteraction.refreshRecorderInfo(new RemoteBLEInfoManager.EmptyRequestInfoListener(), false);
                }
            }, 500);
        }
    }

    /**
     * Host callbacks are reposted to the work thread instead of running on the caller's thread;
     * onStart does nothing.
     */
    private IBTService mBTService = new IBTService() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
            if (mWorkHandler != null) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
            }
        }

        @Override
        public void onSendDataChanged(final int sendType, final Map<String, String> sendMap) {
            if (mWorkHandler != null) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendData(sendType, sendMap);
                    }
                });
            }
        }

        @Override
        public void onStateChanged(int state) {
            // Only state 2 starts a connection; other values are ignored.
            if (state == 2) {
                if (mWorkHandler != null) {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            start();
                            if (!mHasTrackedPickup) {
                                OmegaUtils.trackSampleEvent("map_bt_client_pick_up_bt", null);
                                mHasTrackedPickup = true;
                            }
                        }
                    });
                }
            }
        }
    };

    private BLEListener mBLEListener = new BLEListener() {

        @Override
        public void onConnectionSuccess() {
        }

        @Override
        public void onConnectionFail(ErrInfo e) {
            // With Bluetooth closed, the interaction is asked to watch the adapter state;
            // onBTStateChanged(true) then continues through retrieveBLEInfo2Scan.
            if (e.getCode() == ErrInfo.ERR_CODE_CLOSED) {
                mBLEInteraction.startListenBluetoothState();
            }
        }

        @Override
        public void onDisconnected() {

            // There is no reconnect without a user id; otherwise a single setupConnection is tried
            // after 10 seconds on the work thread.
            String uid = UserInfoProvider.getDefault().getUid();
            if(TextUtils.isEmpty(uid)){
                LogHelper.getInstance().logBamai("try connect once but uid null");
                return;
            }else{
                LogHelper.getInstance().logBamai("BLE disconnect, try connect once");
            }

            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBLEInteraction.setupConnection();
                    }
                }, 10000);
            }
        }

        @Override
        public void onReadData(int transferStatus, BaseBLEData result) {
            // Only successful transfers reach receiveData; failed reads are dropped.
            if (transferStatus == BLE_TRANSFER_DATA_STATUS_SUCCESS) {
                receiveData(result);
            }
        }

        @Override
        public void onWriteData(int transferStatus, byte[] value) {
        }

        @Override
        public void onBTStateChanged(boolean enable) {
            if (enable) {
                mBLEInteraction.retrieveBLEInfo2Scan();
            }

        }
    };

    private void start() {
        mBLEInteraction.setupConnection();
    }

    private void stop() {
        mBLEInteraction.release();
    }

    /**
     * Sends only while CONNECTED and with cached remote info that carries a non-empty sign, which
     * keys the encoding; any failed check returns without sending.
     */
    private void sendData(int type, Map<String, String> map) {
        if (mBLEInteraction.getState() != BLEInteraction.State.CONNECTED) {
            return;
        }

        RecoderInfoResponse.RemoteBLEInfo remoteInfo = RemoteBLEInfoManager.getInstance().getCacheInfo();
        if (remoteInfo == null) {
            LogHelper.getInstance().logBamai("no cache info when send data");
            return;
        }


        String sign = remoteInfo.sign;
        if (TextUtils.isEmpty(sign)) {
            LogHelper.getInstance().logBamai("sign empty when send!");
            return;
        }

        List<byte[]> bytesList = null;
        // Type 1 builds a LocationInfo and type 2 a LocationMMInfo from the map; any other type
        // leaves bytesList null, so nothing is sent.
        switch (type) {
            case 1: {
                BaseBLEData data = Utils.convert2LocationInfo(map);
                bytesList = BLEDataProtocolUtils.encode(data, sign);
                break;
            }
            case 2: {
                BaseBLEData data = Utils.convert2LocationMMInfo(map);
                bytesList = BLEDataProtocolUtils.encode(data, sign);
                break;
            }
        }

        if (bytesList != null) {
            // Type 2 packets are handed to setCurMM instead of being sent at once; type 1 packets
            // go to sendData with 2 as its second argument.
            if (type == 2) {
                mBLEInteraction.setCurMM(bytesList);
            } else {
                mBLEInteraction.sendData(bytesList, 2);
            }
        }

    }

    /**
     * Maps incoming data types to host types: BLE type 2 (LocationInfo) becomes host type 1, and
     * BLE type 3 (LocationMMInfo) becomes host type 2, matching sendData's numbering. Null and all
     * other types are ignored.
     */
    private void receiveData(BaseBLEData bleData) {
        if (bleData != null) {
            switch (bleData.getDataType()) {
                case 2: {
                    Map<String, String> map = Utils.convert2Map((LocationInfo) bleData);
                    //设置传递到宿主
                    BTLocTransferManager.getInstance().setBtData(1, map);
                    break;
                }
                case 3: {
                    Map<String, String> map = Utils.convert2Map((LocationMMInfo) bleData);
                    BTLocTransferManager.getInstance().setBtData(2, map);
                    break;
                }
            }
        }
    }
}
