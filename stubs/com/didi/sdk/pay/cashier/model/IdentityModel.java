/*
 * Stand-in for the ride pay dialogs' identity verify reply (package com.didi.sdk.pay.cashier.model has no first-commit source): whether the channel account belongs to a verified identity (1 yes, 0 no).
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class IdentityModel extends PayBaseResponse {
    @SerializedName("identity_exist")
    public int idnetityExist;
}
