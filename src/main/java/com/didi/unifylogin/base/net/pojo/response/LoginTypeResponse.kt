/*
 * Response listing the available login types, with request and trace ids. Its time string is
 * stored by IssuedRecommendStrategy and later parsed as yyyy-MM-dd HH:mm:ss to judge expiry.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 登录方式列表响应
class LoginTypeResponse : BaseResponse(), Serializable {

    @SerializedName("login_type_list")
    var loginTypeList: List<String>? = null

    @SerializedName("requestid")
    var requestId: String? = ""

    @SerializedName("traceid")
    var traceId: String? = ""

    @SerializedName("time")
    var time: String? = ""

}
