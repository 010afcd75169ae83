/*
 * Request parameters for fetching the available login types, adding no fields beyond BaseParam.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import java.io.Serializable

class LoginTypeParam(context: Context) : BaseParam(context, -1), Serializable {

}
