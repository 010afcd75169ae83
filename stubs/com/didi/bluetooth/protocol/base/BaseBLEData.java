/*
 * Stand-in for the Bluetooth charger SDK's data protocol (package com.didi.bluetooth.protocol.base has no first-commit source): written from the app's callers.
 */
package com.didi.bluetooth.protocol.base;

/**
 * A BLE message: its data type (1 verify info, 2 GPS fix, 3 map-matched fix, 4 verify result)
 * and protocol version.
 */
public class BaseBLEData {

    private int dataType;
    private int version;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
