/*
 * Runs NetIntegration.initHttpDns on a Default-dispatcher coroutine so the caller never waits; any
 * Throwable it raises is swallowed.
 */
package com.didi.sdk.netintegration.basecore

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseUtil {
    fun initHttpDns(context: Context){
        GlobalScope.launch(Dispatchers.Default) {
            try {
                NetIntegration.initHttpDns(context)
            } catch (ignored1: Throwable) {

            }
        }
    }



}
