/*
 * Stand-in for the ride pay dialogs' bind link reply (package com.didi.sdk.pay.cashier.model has no first-commit source): the channel page that binds the user's account.
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class ChannelLinkModel extends PayBaseResponse {
    @SerializedName("bind_url")
    public String bindUrl;
}
