/*
 * Passes each request through unchanged; when the call fails with an IOException it reports the
 * request host and the exception through Lolly, then rethrows the same exception.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.lolly.Lolly
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CarrotDnsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (exception: IOException) {

            val url = chain.request().url().host()
            Lolly.bugReport(url, exception)
            throw exception
        }
    }

}
