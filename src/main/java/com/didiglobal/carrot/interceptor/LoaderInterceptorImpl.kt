/*
 * Sorts the interceptors found through the SPI service loader into app-level lists when the object
 * is first used, and serves them, along with fixed SDK interceptors and a DNS interceptor that can
 * be set later, through the LoaderInterceptor getters. The lists are filled only in init. The
 * getters hand out those same lists. sdkNetInterceptors is never filled here.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.foundation.spi.ServiceLoader
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.LoaderInterceptor
import com.didiglobal.rabbit.bridge.NetInterceptor
import okhttp3.Interceptor

internal object LoaderInterceptorImpl : LoaderInterceptor {

    /**
     * This is compared with each loaded interceptor's toString(), not its class name. A match is
     * held back and appended last to the network list.
     */
    private const val signInterceptorName = "SignInterceptorRabbit"
    private val appInterceptors = mutableListOf<Interceptor>()
    private val appNetInterceptors = mutableListOf<Interceptor>()
    private val sdkInterceptors = mutableListOf<Interceptor>()
    private val sdkNetInterceptors = mutableListOf<Interceptor>()
    private var sdkDnsInterceptor: Interceptor? = null

    init {
        /** 全局拦截器 */
        var signInterceptor: Interceptor? = null
        // Any failure while loading is caught and logged, such as the SPI dependency not being
        // present. Entries added before the failure stay in the lists.
        runCatching {
            ServiceLoader.load(Interceptor::class.java).map {
                it?.run {
                    val tag = javaClass.name
                    // The NetInterceptor test comes first, so a NetInterceptor whose toString
                    // matches the sign name still goes to the network list in its loaded position.
                    if (it is NetInterceptor) {
                        Logger.i("LocalInterceptor", "net->$tag")
                        appNetInterceptors.add(this)
                    } else if (signInterceptorName == it.toString()) {
                        signInterceptor = it
                    } else {
                        Logger.i("LocalInterceptor", "normal->$tag")
                        appInterceptors.add(it)
                    }
                }
            }
        }.onFailure {
            Logger.i("LocalInterceptor", "请添加spi相关依赖，否则全局拦截器无法加载成功")
        }
        /** sign签名拦截器添加在网络拦截器的最后面 */
        signInterceptor?.run {
            appNetInterceptors.add(this)
        }
        // These SDK interceptors are added in this order whether or not SPI loading succeeded.
        sdkInterceptors.add(CarrotHttp2Https.MapInterceptor())
        sdkInterceptors.add(CarrotHttps2Http.MapInterceptor())
        sdkInterceptors.add(CarrotNetHostInterceptor.NetHostInterceptor())
        sdkInterceptors.add(CarrotSensitiveParamTrace.TraceInterceptor())
    }

    /**
     * 设置sdk的dns拦截器
     */
    fun setDnsInterceptor(dnsInterceptor: Interceptor?) {
        sdkDnsInterceptor = dnsInterceptor
    }

    /**
     * The getters return the backing mutable lists themselves, typed as read-only List.
     */
    override fun appInterceptors(): List<Interceptor> {
        return appInterceptors
    }

    override fun appNetInterceptors(): List<Interceptor> {
        return appNetInterceptors
    }

    override fun sdkInterceptors(): List<Interceptor> {
        return sdkInterceptors
    }

    override fun sdkNetInterceptors(): List<Interceptor> {
        return sdkNetInterceptors
    }

    override fun sdkDnsInterceptor(): Interceptor? {
        return sdkDnsInterceptor
    }
}
