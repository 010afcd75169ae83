/*
 * Recommendation step that checks whether the stored list of available login types is still fresh,
 * and otherwise requests it again in the background. Validity is cleared first and set back to
 * true only when the stored data is under an hour old or a fetch succeeds. The chain moves on at
 * once without waiting for the request, so later strategies may still see validity as false. A
 * successful refresh notifies CallbackManager.loginTypeCallback. The next step is the half-screen
 * or the new-user strategy, depending on configuration.
 */
package com.didi.unifylogin.strategy

import android.text.TextUtils

import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse
import com.didi.unifylogin.callback.CallbackManager
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginLog
import com.didichuxing.foundation.rpc.RpcService

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 检查下发的可用登录方式是否有效，必要时重新拉取
 */
class IssuedRecommendStrategy(helper: LoginWayHelper) : AbsRecommendStrategy(helper) {

    companion object {

        private val TAG = "IssuedRecommendStrategy"

        /**
         * 下发数据过期时间
         */
        private val LOGIN_TYPE_EXPIRE_TIME = (60 * 60 * 1000).toLong()
    }

    override fun doStrategy() {
        // Reset first so that validity stays false while a fetch is pending or after it fails;
        // only the two paths below set it true again.
        LoginStore.getInstance().setAndSaveLoginTypeValidity(false)

        // Because of short-circuit &&, isTimeOut is evaluated only when a list is stored.
        if (LoginStore.getInstance().availableLoginType != null && !isTimeOut) {
            // 下发数据未过期
            LoginStore.getInstance().setAndSaveLoginTypeValidity(true)
        } else {
            // 下发数据不存在或已过期，重新拉取并保存
            val param = LoginTypeParam(activity.baseContext)
            // The request is asynchronous, so these callbacks run after nextStrategy below has
            // already been called.
            LoginModel.getNet(activity.baseContext)
                .getLoginType(param, object : RpcService.Callback<LoginTypeResponse> {
                    override fun onSuccess(loginTypeResponse: LoginTypeResponse?) {
                        if (loginTypeResponse == null) {
                            LoginLog.write(TAG, "response is null")
                        } else {
                            // A nonzero errno leaves the stored list and time unchanged and
                            // validity false.
                            if (loginTypeResponse.errno != 0) {
                                LoginLog.write(
                                    TAG,
                                    "expired and retry - getLoginType response " + loginTypeResponse.errno
                                )
                            } else {
                                LoginLog.write(
                                    TAG,
                                    "expired and retry - getLoginType success " + loginTypeResponse.errno
                                )
                                LoginStore.getInstance()
                                    .setAvailableLoginType(loginTypeResponse.loginTypeList)
                                // The server's time string becomes the start of the one-hour
                                // window that isTimeOut checks.
                                LoginStore.getInstance()
                                    .setLoginTypeRequestTime(loginTypeResponse.time)
                                LoginStore.getInstance().setAndSaveLoginTypeValidity(true)

                                // 通知已注册的回调登录方式已更新
                                CallbackManager.loginTypeCallback?.onSuccess()
                            }
                        }
                    }

                    // A failure is only logged; validity stays false and no callback fires.
                    override fun onFailure(e: IOException?) {
                        LoginLog.write(
                            TAG,
                            "expired and retry - getLoginType failure " + e?.message
                        )
                    }

                })
        }

        // This runs whether or not a fetch was started, so the chain never waits on the network.
        nextStrategy()
    }

    override fun nextStrategy() {
        if (LoginPreferredConfig.isEnableHalfScreenLogin()) {
            HalfScreenRecommendStrategy(helper).doStrategy()
        } else {
            NewUserRecommendStrategy(helper).doStrategy()
        }
    }

    /**
     * 判断数据是否过期
     */
    private val isTimeOut: Boolean
        get() {
            val data = LoginStore.getInstance().loginTypeRequestTime
            // A missing or empty time counts as expired, which forces a fetch.
            if (TextUtils.isEmpty(data)) return true
            val currentTime = System.currentTimeMillis()
            val format =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The time is parsed in the device's default locale and time zone. A stored 10:00:00
            // expires once the clock reaches 11:00:00, when 3,600,000 ms have passed.
            val expireTime = format.parse(LoginStore.getInstance().loginTypeRequestTime).time
            // Using >= means data that is exactly one hour old is already treated as expired.
            return currentTime - expireTime >= LOGIN_TYPE_EXPIRE_TIME
        }
}
