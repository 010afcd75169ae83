/*
 * Stand-in for the wallet SDK's open parameters of the wallet page.
 */
package com.didi.payment.wallet.open.param;

import java.io.Serializable;

public class WalletParam implements Serializable {
    public String token;
    public String appVersion;
    public int dataType;
    public String openId;
    public String daijiaPid;
    public String daijiaToken;
    public String cityId;
    public double lat;
    public double lng;
    public String imei;
    public String suuid;
}
