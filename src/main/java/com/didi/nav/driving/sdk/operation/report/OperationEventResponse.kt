/*
 * Gson-mapped reply; only a ret of 0 counts as a successful report.
 */
package com.didi.nav.driving.sdk.operation.report

import com.google.gson.annotations.SerializedName

class OperationEventResponse {

    @SerializedName("ret")
    var ret:Int? = -1

    @SerializedName("msg")
    var msg:String? = null

}
