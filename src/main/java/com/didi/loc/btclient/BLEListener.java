/*
 * Callback contract that BTManager hands to BLEInteraction to hear about connection results,
 * disconnection, data read or written, and Bluetooth being switched on or off.
 */
package com.didi.loc.btclient;

import com.didi.bluetooth.protocol.base.BaseBLEData;

public interface BLEListener {

    int BLE_STATE_ENABLED = 1;

    int BLE_TRANSFER_DATA_STATUS_SUCCESS = 0;

    void onConnectionSuccess();

    void onConnectionFail(ErrInfo errInfo);

    void onDisconnected();

    void onReadData(int type, BaseBLEData result);

    void onWriteData(int type, byte[] data);

    void onBTStateChanged(boolean enable);

}
