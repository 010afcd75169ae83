/*
 * Keeps a persisted switch that decides whether Ultron may initialize asynchronously, and keeps it
 * in step with an Apollo toggle. isEnableAsync opens the preferences, returns the stored flag
 * (true if never written) and registers listeners. When the toggle changes or Apollo's cache
 * loads, updateCacheFromApollo writes the toggle value, so the change applies on the next init.
 * isEnableAsync must run first, because sp and editor are lateinit.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener

internal object UltronUtils {

    private const val ULTRON_SP_NAME = "ultron_sp"

    //保存是否允许异步标记的key
    private const val ENABLE_INIT_TYPE = "enable_init_type"

    private const val TOGGLE_KEY = "ultron_lazy_init"

    private val logger = LoggerFactory.getLogger("Ultron", "ultron")

    /**
     * Reassigned on every isEnableAsync call.
     */
    private lateinit var sp: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor


    internal fun isEnableAsync(context: Context): Boolean {
        sp = context.getSharedPreferences(ULTRON_SP_NAME, Context.MODE_PRIVATE)
        editor = sp.edit()
        val result = sp.getBoolean(ENABLE_INIT_TYPE, true)
        logger.info("use sp cache is " + result)
        addApolloListener()
        return result
    }

    @JvmStatic
    fun ultronIsAsyncInit(): Boolean {
        // True only when the latest init asked for async and the cached flag allowed it, which is
        // the same condition that chose initAsync.
        return UltronIntegration.initAsyncParame && UltronIntegration.enableAsync
    }

    /**
     * 添加监听器监听是否开启异步模式的apollo开关
     */
    private fun addApolloListener() {
        Apollo.addToggleStateChangeListener(OnToggleStateChangeListener { updateCacheFromApollo() })
        Apollo.addCacheLoadedListener(OnCacheLoadedListener { updateCacheFromApollo() })
    }

    /**
     * apollo数据获取完成后更新sp的值
     */
    fun updateCacheFromApollo() {
        val spFlag = sp.getBoolean(ENABLE_INIT_TYPE, true)
        val apolloFlag = Apollo.getToggle(TOGGLE_KEY).allow()
        logger.info("apollo isEnableAsync cache is $apolloFlag")
        logger.info("sp isEnableAsync cache is $spFlag")
        //只有不相等的时候才写入新的数据
        if (spFlag != apolloFlag) {
            logger.info("after update sp cache:" + apolloFlag)
            editor.putBoolean(ENABLE_INIT_TYPE, apolloFlag)
            // commit writes synchronously on the thread that runs the listener.
            editor.commit()
        }
    }
}
