/*
 * Stand-in for the Bluetooth charger SDK's data protocol (package com.didi.bluetooth.protocol.base has no first-commit source): written from the app's callers.
 */
package com.didi.bluetooth.protocol.base;

/**
 * Encodes one kind of BLE message to bytes (type byte first) and back.
 */
public abstract class BaseBLEDataProtocol<T extends BaseBLEData> {

    public abstract byte[] encode(T data, String key);

    public abstract T decode(byte[] data, String key);
}
