/*
 * Runs one Bluetooth LE session as a state machine. It moves from IDLE to SCANNING to CONNECTING
 * to CONNECTED, and returns to IDLE on any failure, disconnect or close. Every GATT and broadcast
 * callback is re-posted to a handler on the given looper, so the state, the write queue and the
 * map-match list change on that one thread; mState is also volatile so getState can be read
 * elsewhere. Outgoing packets are serialized: sendData queues them, and writeNext sends one and
 * waits for onCharacteristicWrite before sending the next. release must be called to stop the
 * scan, close GATT and unregister the receiver.
 */
package com.didi.loc.btclient;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse.RemoteBLEInfo;
import com.didi.loc.btclient.btinfo.RemoteBLEInfoManager;
import com.didi.loc.btclient.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The BLE link to the driver's recorder, on the client's worker looper: finds the recorder by the
 * device name the recorder-info server gave (scan), connects GATT, turns on notifications of the
 * read/write characteristic, then decodes incoming packets with the recorder's sign and writes
 * outgoing packets. The newest map-match packets (setCurMM) go out after each sent location.
 */
@SuppressLint("MissingPermission")
public class BLEInteraction {

    /**
     * setupConnection only starts from IDLE. Every failure path (fail, closeGatt) brings the state
     * back here.
     */
    public enum State {
        IDLE, SCANNING, CONNECTING, CONNECTED
    }

    /**
     * These are looked up on the remote device after service discovery. A missing service,
     * characteristic or descriptor ends the attempt with an error.
     */
    private static final UUID SERVICE = UUID.fromString(Consts.SERVICE_UUID);
    private static final UUID CHARACTERISTIC = UUID.fromString(Consts.CHARACTERISTIC_UUID_RW);
    private static final UUID DESCRIPTOR = UUID.fromString(Consts.DESCRIPTOR_UUID);

    private final Context mContext;
    private final Handler mHandler;
    private final BLEScanner mScanner;
    /**
     * Volatile because getState may be called from a thread other than the looper that writes it.
     */
    private volatile State mState = State.IDLE;
    private BLEListener mListener;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Map-match packets waiting to follow the next location send. Each setCurMM replaces them, and
     * they are sent at most once.
     */
    private List<byte[]> mCurMM;
    /**
     * FIFO of packets not yet handed to the GATT. It is emptied by writeNext and cleared by
     * closeGatt.
     */
    private final List<byte[]> mPending = new ArrayList<>();
    /**
     * True while an accepted write has not yet had its onCharacteristicWrite. While it is true,
     * writeNext sends nothing.
     */
    private boolean mWriting;
    private BroadcastReceiver mStateReceiver;

    public BLEInteraction(Context context, Looper looper) {
        mContext = context;
        // Every callback in this class is funneled through this handler, which is why the fields
        // need no locking.
        mHandler = new Handler(looper);
        mScanner = new BLEScanner(looper);
        // Prepares the recorder-info cache that setupConnection, retrieveBLEInfo2Scan and the
        // packet decoder read.
        RemoteBLEInfoManager.getInstance().init(context);
    }

    public void setBLEListener(BLEListener listener) {
        mListener = listener;
    }

    public State getState() {
        return mState;
    }

    public void refreshRecorderInfo(RemoteBLEInfoManager.RequestInfoListener listener, boolean force) {
        RemoteBLEInfoManager.getInstance().requestRecorderInfo(force, listener);
    }

    /** Connects to the recorder, fetching its details first when none are cached. */
    public void setupConnection() {
        // Repeated calls during a scan, a connection attempt or an open connection are ignored.
        if (mState != State.IDLE) {
            return;
        }
        if (RemoteBLEInfoManager.getInstance().getCacheInfo() != null) {
            retrieveBLEInfo2Scan();
            return;
        }
        // The request is not forced. onSuccess re-posts the scan onto the handler's looper, while
        // onFail calls fail directly on whatever thread the manager uses.
        refreshRecorderInfo(new RemoteBLEInfoManager.RequestInfoListener() {
            @Override
            public void onSuccess(RemoteBLEInfo info) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        retrieveBLEInfo2Scan();
                    }
                });
            }

            @Override
            public void onFail(int errCode) {
                fail(ErrInfo.ERR_CODE_REQUEST_RECORDER_INFO_FAIL, ErrInfo.ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL);
            }
        }, false);
    }

    /** Scans for the cached recorder and connects to it when found. */
    public void retrieveBLEInfo2Scan() {
        // The info is read from the cache again rather than taken from onSuccess. A cache that is
        // still empty therefore ends in the adapter-or-device error.
        final RemoteBLEInfo info = RemoteBLEInfoManager.getInstance().getCacheInfo();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (info == null || adapter == null) {
            fail(ErrInfo.ERR_CODE_ADAPTER_OR_DEVICE_NULL, ErrInfo.ERR_MESSAGE_ADAPTER_OR_DEVICE_NULL);
            return;
        }
        // A switched-off adapter fails at once with the closed code and no scan is started.
        if (!adapter.isEnabled()) {
            fail(ErrInfo.ERR_CODE_CLOSED, ErrInfo.ERR_MESSAGE_CLOSED);
            return;
        }
        mState = State.SCANNING;
        // The scanner searches for info.deviceId. On a match, connectGatt with autoConnect false
        // asks for a direct connection, and all GATT events go to mGattCallback.
        mScanner.startScan(info.deviceId, new BLEScanner.ScanCallback() {
            @Override
            public void onScanSucess(BluetoothDevice device) {
                mState = State.CONNECTING;
                mGatt = device.connectGatt(mContext, false, mGattCallback);
            }

            @Override
            public void onScanFail(int errCode) {
                fail(ErrInfo.ERR_CODE_SCAN_FAIL, ErrInfo.ERR_MESSAGE_SCAN_FAIL + " " + errCode);
            }
        });
    }

    /**
     * Only the state is reset here. Callers that opened a GATT call closeGatt before this, so the
     * listener sees the failure after the link is gone.
     */
    private void fail(int code, String message) {
        mState = State.IDLE;
        LogHelper.getInstance().logBamai("BLE fail " + code + " " + message);
        if (mListener != null) {
            mListener.onConnectionFail(new ErrInfo(code, message));
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            // GATT callbacks arrive on a binder thread and are re-posted. On connect only service
            // discovery starts, and the state stays CONNECTING until onServicesDiscovered
            // finishes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // The previous state is captured before closeGatt resets it to IDLE. A
                        // drop after CONNECTED is reported as a disconnect, a drop during
                        // CONNECTING as a connection failure, and a drop in any other state is not
                        // reported.
                        boolean wasConnected = mState == State.CONNECTED;
                        boolean wasConnecting = mState == State.CONNECTING;
                        closeGatt();
                        if (wasConnected && mListener != null) {
                            mListener.onDisconnected();
                        } else if (wasConnecting) {
                            fail(ErrInfo.ERR_CODE_NOT_DISCOVER_SERVICE, ErrInfo.ERR_MESSAGE_NOT_DISCOVER_SERVICE);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = gatt.getService(SERVICE);
                    // A missing service and a missing characteristic both end in the same
                    // not-discovered error.
                    BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
                    if (characteristic == null) {
                        closeGatt();
                        fail(ErrInfo.ERR_CODE_NOT_DISCOVER_SERVICE, ErrInfo.ERR_MESSAGE_NOT_DISCOVER_SERVICE);
                        return;
                    }
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR);
                    // Notifications need both the local subscription and the descriptor write to
                    // the remote side. If the subscription is refused or the descriptor is absent,
                    // the link is closed.
                    if (!gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
                        closeGatt();
                        fail(ErrInfo.ERR_CODE_SET_NOTIFY_FAIL, ErrInfo.ERR_MESSAGE_SET_NOTIFY_FAIL);
                        return;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // The result of the descriptor write is not awaited. The state becomes
                    // CONNECTED and the listener is told immediately.
                    gatt.writeDescriptor(descriptor);
                    mCharacteristic = characteristic;
                    mState = State.CONNECTED;
                    if (mListener != null) {
                        mListener.onConnectionSuccess();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The slot is freed whatever the status, and the next queued packet goes out.
                    mWriting = false;
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is read on the callback thread, before the post, so the decode works on
            // the bytes of this notification.
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RemoteBLEInfo info = RemoteBLEInfoManager.getInstance().getCacheInfo();
                    if (info == null || value == null) {
                        return;
                    }
                    // Packets are decoded with the sign from the cached recorder info. A null
                    // result is never passed to the listener.
                    BaseBLEData data = BLEDataProtocolUtils.decode(value, info.sign);
                    if (data != null && mListener != null) {
                        mListener.onReadData(BLEListener.BLE_TRANSFER_DATA_STATUS_SUCCESS, data);
                    }
                }
            });
        }
    };

    /** Writes the packets in order; type 2 (a location) is followed by the newest map-match packets. */
    public void sendData(List<byte[]> packets, int type) {
        // When not connected the packets are dropped; nothing is kept for a later connection.
        if (mState != State.CONNECTED || mGatt == null || mCharacteristic == null) {
            return;
        }
        List<byte[]> all = new ArrayList<>(packets);
        // For example, 2 location packets plus 3 stored map-match packets become 5 writes in that
        // order. mCurMM is then null, so the next location carries no map-match packets unless
        // setCurMM is called again. Other types leave mCurMM untouched.
        if (type == 2 && mCurMM != null) {
            all.addAll(mCurMM);
            mCurMM = null;
        }
        mPending.addAll(all);
        writeNext();
    }

    private void writeNext() {
        // If writeCharacteristic returns false, mWriting stays false and the loop moves on. The
        // refused packet is reported with -1 and is not put back in the queue.
        while (!mWriting && !mPending.isEmpty() && mGatt != null && mCharacteristic != null) {
            byte[] packet = mPending.remove(0);
            mCharacteristic.setValue(packet);
            boolean written = mGatt.writeCharacteristic(mCharacteristic);
            mWriting = written;
            if (mListener != null) {
                mListener.onWriteData(written ? BLEListener.BLE_TRANSFER_DATA_STATUS_SUCCESS : -1, packet);
            }
        }
    }

    public void setCurMM(List<byte[]> packets) {
        mCurMM = packets;
    }

    /** Waits for Bluetooth to be switched on again and tells the listener. */
    public void startListenBluetoothState() {
        // The receiver is registered at most once, until release clears it.
        if (mStateReceiver != null) {
            return;
        }
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the final ON and OFF states reach the listener; the turning states are
                // ignored. A missing extra counts as off.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (mListener != null && (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)) {
                    mListener.onBTStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        // Passing mHandler as scheduler runs onReceive on the same looper as the GATT work.
        mContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, mHandler);
    }

    /**
     * Clears the queue and the writing flag so a new connection starts empty. The state goes back
     * to IDLE without notifying the listener.
     */
    private void closeGatt() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mCharacteristic = null;
        mPending.clear();
        mWriting = false;
        mState = State.IDLE;
    }

    public void release() {
        // Nothing is reported to the listener. The pending map-match packets are dropped as well.
        mScanner.stopScan(true);
        closeGatt();
        mCurMM = null;
        if (mStateReceiver != null) {
            mContext.unregisterReceiver(mStateReceiver);
            mStateReceiver = null;
        }
    }
}
