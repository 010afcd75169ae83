/*
 * Sets up the app's networking once: init stores the parameters, picks either the Lolly HttpDNS
 * resolver or the system resolver, builds the Rabbit configuration from the supplied senders,
 * hooks and timeouts, then starts fast-connect, HttpDNS and a fixed list of interceptors.
 * initHttpDns builds a separate OkHttpClient for Lolly's own DNS requests. Its network interceptor
 * adds client and connection details to each such request when an Apollo toggle allows it.
 * context() returns the stored application context, which is null until init has run.
 */
package com.didiglobal.carrot

import android.content.Context

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.carrot.dns.DnsInput
import com.didiglobal.carrot.fastconnect.FastConnectUtil
import com.didiglobal.carrot.interceptor.CarrotDnsInterceptor
import com.didiglobal.carrot.interceptor.CarrotHttp2Https
import com.didiglobal.carrot.interceptor.CarrotHttps2Http
import com.didiglobal.carrot.interceptor.CarrotLogoutNotice
import com.didiglobal.carrot.interceptor.CarrotNetHostInterceptor
import com.didiglobal.carrot.interceptor.CarrotRequestInfoUpload
import com.didiglobal.carrot.interceptor.CarrotSensitiveParamTrace
import com.didiglobal.carrot.interceptor.LoaderInterceptorImpl
import com.didiglobal.carrot.omg.OmegaSenderImpl
import com.didiglobal.carrot.trans.PushListener
import com.didiglobal.carrot.trans.TransSenderImpl
import com.didiglobal.carrot.util.CarrotAppUtil
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.VersionUtil
import com.didiglobal.lolly.Lolly
import com.didiglobal.lolly.LollyConfig
import com.didiglobal.lolly.getIpSource
import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.CityIdGetter
import com.didiglobal.rabbit.bridge.OmegaSender
import com.didiglobal.rabbit.bridge.RabbitConfig
import com.didiglobal.rabbit.bridge.TransSender
import com.didiglobal.rabbit.bridge.WebUaGetter

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object Carrot {

    private const val TAG = "Carrot"

    /**
     * Set from the app context during init; stays false until then.
     */
    internal var isDebug = false
    private val transSender: TransSender = TransSenderImpl()
    private val omegaSender: OmegaSender = OmegaSenderImpl()
    /**
     * Guards init so its body runs at most once per process.
     */
    private val inited = AtomicBoolean(false)
    private var carrotParam: CarrotParam? = null

    @JvmStatic
    fun init(param: CarrotParam) {
        // compareAndSet lets only the first caller proceed; later or concurrent calls return at
        // once, and their param is ignored even if it differs.
        if (inited.compareAndSet(false, true)) {
            carrotParam = param
            val appContext = param.appContext
            isDebug = CarrotAppUtil.isDebugMode(appContext)
            OmegaSenderImpl.init(appContext)
            PushListener.init()

            val dnsInput = param.dnsInput
            // This one flag decides three things: whether the DNS interceptor is registered,
            // whether Rabbit resolves through Lolly or Dns.SYSTEM, and whether initHttpDns runs.
            val enableHttpDns = dnsInput.openHttpDns()

            if (enableHttpDns) {
                LoaderInterceptorImpl.setDnsInterceptor(CarrotDnsInterceptor())
            }
            val builder = RabbitConfig.Builder()
                .transSender(transSender)
                .dns(
                    if (enableHttpDns) Lolly
                    else Dns.SYSTEM
                )
                .hookConfig(param.hookConfig)
                .transHook(param.transHook)
                .omegaSender(omegaSender)
                .localLoader(LoaderInterceptorImpl)
                .cityIdGetter(param.cityIdGetter())
                .httpLogConfig(param.httpLogConfig)
                .httpLogConfig2(param.httpLogConfig2)
                .userAgent(VersionUtil.getUserAgent(appContext))
                .callTimeout(param.callTimeout())
                .connectTimeout(param.connectTimeout())
                .webUaGetter(object : WebUaGetter {
                    // Calls param.webUA() on every invocation, so Rabbit sees the current value
                    // rather than one captured at init.
                    override fun webUa(): String {
                        return param.webUA()
                    }
                })

            Logger.i(TAG, "rabbit.init:::")
            // Must run before initHttpDns, which relies on Rabbit.instance.parseClient to wrap the
            // DNS client.
            Rabbit.instance.init(builder.build())

            // Any Throwable from fast-connect setup is swallowed, so HttpDNS and the interceptors
            // still start.
            try {
                FastConnectUtil.init()
            } catch (e: Throwable) {
            }
            if (enableHttpDns) {
                val cityIdGetter = param.cityIdGetter()
                this.initHttpDns(appContext, dnsInput, cityIdGetter)
            }
            CarrotHttp2Https.start()
            CarrotHttps2Http.start()
            CarrotRequestInfoUpload.start()
            CarrotLogoutNotice.start()
            CarrotNetHostInterceptor.start()
            CarrotSensitiveParamTrace.start()
        }
    }

    @JvmStatic
    fun context(): Context? {
        return carrotParam?.appContext
    }


    private fun initHttpDns(context: Context, dnsInput: DnsInput, cityIdGetter: CityIdGetter) {
        // Used only for Lolly's DNS lookups, not for the app's normal traffic.
        val client = OkHttpClient()
                .newBuilder()
                .addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        // The rewritten URL replaces the request URL; all other request fields are
                        // kept by newBuilder.
                        val url = addQueryParameter(chain)
                        val builder = request
                            .newBuilder()
                            .url(url)
                        return chain.proceed(builder.build())
                    }

                    // Appends city, address, uid and app info to the request; falls back to the original url on failure
                    private fun addQueryParameter(chain: Interceptor.Chain): HttpUrl {
                        val toggle = Apollo.getToggle("psg_temp_dns_use_vip")
                        // With the toggle off, the DNS request goes out with its original URL and
                        // nothing is appended.
                        if (!toggle.allow()) {
                            Logger.d("VipAndLocal", "阿波罗未开，不走防劫持逻辑")
                            return chain.request().url()
                        }
                        var rs = chain.request().url()
                        try {
                            val builder = chain.request().url().newBuilder()
                            // The connection is handled as nullable: when it is null, ip and
                            // connIp are skipped and connSource is computed from a null address.
                            val connection = chain.connection()
                            val cityId = cityIdGetter.id
                            // The city id is always sent, as its toString form.
                            builder.addQueryParameter("cityid", cityId.toString())
                            val localAddr = connection?.socket()
                                ?.localAddress?.hostAddress
                            if (localAddr != null) {
                                // Local socket address as seen by this device, e.g. a private LAN
                                // address.
                                builder.addQueryParameter("ip", localAddr)
                            }
                            val connRemote = connection?.socket()
                                ?.inetAddress?.hostAddress
                            if (connRemote != null) {
                                // Remote address the socket actually connected to, which lets the
                                // server compare it with the expected DNS host.
                                builder.addQueryParameter("connIp", connRemote)
                            }
                            val uid = dnsInput.uid
                            if (uid != null) {
                                builder.addQueryParameter("uid", uid)
                            }
                            // getIpSource receives the remote address, or null when no socket is
                            // available.
                            val connSource = connection?.socket()?.inetAddress
                            builder.addQueryParameter("connSource", getIpSource(connSource))
                            builder.addQueryParameter("osType", "android")
                            // Optional app details are added only when WsgSecInfo returns non-null
                            // values.
                            WsgSecInfo.appVersionName(context)?.let {
                                builder.addQueryParameter("appVersion", it)

                            }
                            WsgSecInfo.packageName(context)?.let {
                                builder.addQueryParameter("bundleID", it)
                            }
                            rs = builder.build()
                        } catch (e: Throwable) {
                        }
                        return rs
                    }

                })
                .build()
        // The same uid from dnsInput serves both as Lolly's appId and as the uid query parameter.
        val appId = dnsInput.uid
        val dynUrl = dnsInput.url
        val preHosts = dnsInput.preHosts
        val lollyClient = Rabbit.instance
                .parseClient(client)

        // Bundles the fixed config name, uid, dynamic URL, preloaded hosts and the Rabbit-wrapped
        // client for Lolly.
        val config = LollyConfig("carrot_httpdns_v2", appId, dynUrl, preHosts, lollyClient)
        Lolly.start(context, config)
    }


}
