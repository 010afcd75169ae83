package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * The pairing check over BLE: the signature (data type 1) and its result (data type 4).
 */
public class VerifyInfo extends BaseBLEData {

    private String sign;
    /**
     * An int, not a boolean; one class carries both the signature and its result.
     */
    private int valid;

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public int getValid() { return valid; }
    public void setValid(int valid) { this.valid = valid; }
}
