/*
 * Scans for a Bluetooth LE device whose advertised name exactly equals a requested name, and
 * reports the first match or a failure through ScanCallback. startScan sets a 20-second timeout
 * message on the handler's looper and starts the legacy adapter scan. Each scan result is reposted
 * to that looper, where a match calls onScanSucess and then stopScan(true). An atomic flag lets
 * only one scan run at a time; stopScan clears it, cancels the timeout and reports a timeout
 * failure when the stop was not a success. On OS versions that Utils.osVersionAllow rejects,
 * nothing is built, and every call fails or returns at once.
 */
package com.didi.loc.btclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BLEScanner {

    private static final String TAG = "BLEScanner";

    public static final int SCAN_ERRCODE_OS_VERSION_LOW = -1;
    public static final int SCAN_ERRCODE_RETURN_FALSE = -2;
    public static final int SCAN_ERRCODE_TIME_OUT = -3;

    /**
     * What-code of the delayed message that ends a scan after 20 seconds through stopScan(false).
     */
    public static final int SCAN_TIMEOUT = 1001;

    // 当前是否为扫描状态, 用于应对多线程调用扫描接口
    private AtomicBoolean scanning = new AtomicBoolean(false);

    private String name;

    private ScanCallback scanCallback;

    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private BLEScanHandler bleScanHandler;

    /**
     * The callback and handler are created only when the OS version is allowed; otherwise both
     * stay null, which is why startScan and stopScan check the version before touching them.
     */
    public BLEScanner(Looper looper) {
        if (Utils.osVersionAllow()) {
            mLeScanCallback =
                    new BluetoothAdapter.LeScanCallback() {
                        @Override
                        public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {
                            // Scan results may arrive on another thread; posting moves the name
                            // check and the callback onto the scanner's looper, the same thread
                            // that handles the timeout.
                            bleScanHandler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(name)) {
                                                if (name.equals(device.getName())) {
                                                    if (scanCallback != null) {
                                                        scanCallback.onScanSucess(device);
                                                    }
                                                    // After a match, stopScan nulls scanCallback and
                                                    // clears the flag, so any later queued results for
                                                    // the same device report nothing and stop nothing.
                                                    stopScan(true);
                                                }
                                            }
                                        }
                                    });
                        }
                    };
            bleScanHandler = new BLEScanHandler(looper);
        }
    }

    public boolean startScan(String name, ScanCallback scanCallback) {
        if (!Utils.osVersionAllow()) {
            scanCallback.onScanFail(SCAN_ERRCODE_OS_VERSION_LOW);
            return false;
        } else {
            // A second call while a scan is running returns false and does not notify its own
            // callback.
            if (scanning.compareAndSet(false, true)) {
                this.name = name;
                this.scanCallback = scanCallback;

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                boolean result = false;
                if (adapter != null) {
                    try {
                        // The timeout is set before the scan starts, so any scan that does begin
                        // is bounded; it is removed below if the start fails or throws.
                        bleScanHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, 20 * 1000);
                        result = adapter.startLeScan(mLeScanCallback);
                        LogHelper.getInstance().logBamai("start scan:" + result);
                    } catch (Throwable t) {
                        LogHelper.getInstance().logBamai("start scan error:" + Log.getStackTraceString(t));
                    }
                }
                if (!result) {
                    bleScanHandler.removeMessages(SCAN_TIMEOUT);
                    scanning.set(false);
                    if (scanCallback != null) {
                        scanCallback.onScanFail(SCAN_ERRCODE_RETURN_FALSE);
                    }
                }
                return result;
            }
            return false;
        }
    }

    public void stopScan(boolean scanSuccess) {
        if (!Utils.osVersionAllow()) {
            return;
        } else {
            if (scanning.compareAndSet(true, false)) {
                bleScanHandler.removeMessages(SCAN_TIMEOUT);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    try {
                        adapter.stopLeScan(mLeScanCallback);
                        LogHelper.getInstance().logBamai("stop scan");
                    } catch (Throwable t) {
                        LogHelper.getInstance().logBamai("stop scan error:" + Log.getStackTraceString(t));
                    }
                }
                // A successful stop reports nothing here; only a timeout or another unsuccessful
                // stop produces SCAN_ERRCODE_TIME_OUT.
                if (scanCallback != null && !scanSuccess) {
                    scanCallback.onScanFail(SCAN_ERRCODE_TIME_OUT);
                }
                scanCallback = null;
            }
        }
    }

    public interface ScanCallback {

        void onScanSucess(BluetoothDevice device);

        void onScanFail(int errCode);
    }

    private class BLEScanHandler extends Handler {

        BLEScanHandler(Looper aLooper) {
            super(aLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_TIMEOUT:
                    stopScan(false);
                    break;
            }
        }
    }
}
