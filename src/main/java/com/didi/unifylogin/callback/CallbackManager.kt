/*
 * Holds one static login-type callback, fired after the login types refresh successfully.
 */
package com.didi.unifylogin.callback

/**
 * 回调管理
 */
class CallbackManager {

    interface LoginTypeCallback {
        fun onSuccess()
    }

    companion object {
        var loginTypeCallback: LoginTypeCallback? = null
    }
}
