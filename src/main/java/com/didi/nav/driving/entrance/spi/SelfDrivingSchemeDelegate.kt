/*
 * Handles router scheme requests by always logging the request URI. Only when the request carries
 * a context and the app is debuggable does it act on the path. For the two POI paths it posts a
 * task through MainHandler that asks the router provider to restart the home page with clear-top.
 * Other paths, and all requests in non-debuggable builds, end after the log line.
 */
package com.didi.nav.driving.entrance.spi

import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.nav.driving.sdk.base.MainHandler
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.sdk.common.utils.MR2Log

class SelfDrivingSchemeDelegate : IRouterHandler {

    companion object {
        private const val TAG = "SelfDrivingSchemeDelegate"
    }

    override fun handle(request: Request, result: Result) {
        MR2Log.i(TAG, "request=${request.uri}")

        val context = request.context
        // Only handled in debuggable builds
        if (context != null && AndroidLangExt.isAppDebuggable(context)) {
            // The path excludes the query, so a URI such as /poi_content?id=1 still matches the
            // first case.
            when (request.uri.path) {
                "/poi_content",
                "/poi_top_list" -> {
                    // The router call runs later from the posted Runnable, and it reads
                    // request.context again at that time instead of using the local context
                    // checked above.
                    MainHandler.post(object : Runnable {
                        override fun run() {
                            SelfDrivingProvider.getRouterProvider()
                                .restartAppHomePageClearTop(request.context)
                        }
                    })
                }
            }
        }
    }
}
