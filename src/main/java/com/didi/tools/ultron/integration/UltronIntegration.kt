/*
 * Sets up the Ultron loader with default reporting, gating and logging, then starts it either
 * synchronously or asynchronously. init builds three fallbacks: a Reporter that forwards events to
 * Omega, a Controller that checks an Apollo toggle, and a Logger that writes each message to both
 * Android Log and a LoggerFactory logger. Any logger, reporter or controller already set in the
 * caller's configuration takes precedence. The async path runs only when the caller asks for it
 * and the flag cached by UltronUtils is true.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.util.Log
import com.didi.sdk.logging.LoggerFactory
import com.didi.tools.ultron.loader.Controller
import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.UltronInitializer
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.tools.ultron.soloader_library.Logger

object UltronIntegration{

    /**
     * Flag read from shared preferences on each init call, and read again later by
     * UltronUtils.ultronIsAsyncInit.
     */
    var enableAsync = false
    /**
     * Holds the caller's isAsyncInit from the latest init call.
     */
    var initAsyncParame = false
    /**
     * 统一接入Ultron
     *
     * @param context
     * @param config
     * @param isAsyncInit 是否是异步初始化
     * @param initFinishedCallback 初始化完成的回调
     * @see [UltronInitializer.initAsync]
     * @see [UltronInitializer.initSync]
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun init(context: Context, config: UltronInitializer.Configuration? = null, isAsyncInit: Boolean = false, initFinishedCallback: (() -> Unit)? = null) {
        val initUIThreadStartTime = System.currentTimeMillis()

        // Returns the value stored by an earlier run, which defaults to true, and registers Apollo
        // listeners that rewrite it. This call uses the value stored before any listener fires.
        enableAsync = UltronUtils.isEnableAsync(context)
        initAsyncParame = isAsyncInit

        val reporterImpl = object : Reporter {
            override fun report(key: String, info: Map<String, Any>) {
                Omega.trackEvent(key, info)
            }
        }

        val controllerImpl = object : Controller {
            override fun controlAllowed(key: String): Boolean {
                //对于特定的库的控制进行精确控制
                val toggle = Apollo.getToggle("app_ultron_so", true)
                // A disabled toggle blocks every key.
                if (!toggle.allow()) {
                    return false
                }
                // Otherwise a key is allowed unless the experiment sets it to something other than
                // 1. A missing key defaults to 1, so it is allowed; a key set to 0 is refused.
                return toggle.experiment.getParam(key, 1) == 1
            }

        }

        val loggerImpl = object : Logger(3) {
            private val logger = LoggerFactory.getLogger("Ultron", "ultron")

            override fun verbose(tag: String, msg: String, vararg throwables: Throwable?) {
                val content = getContent(throwables, msg)
                Log.println(Log.VERBOSE, tag, content)
                // Verbose messages go to the debug level of this logger.
                logger.debug(content)
            }

            override fun debug(tag: String, msg: String, vararg throwables: Throwable?) {
                val content = getContent(throwables, msg)
                Log.println(Log.DEBUG, tag, content)
                logger.debug(content)
            }

            override fun info(tag: String, msg: String, vararg throwables: Throwable?) {
                val content = getContent(throwables, msg)
                Log.println(Log.INFO, tag, content)
                logger.info(content)
            }


            override fun warning(tag: String, msg: String, vararg throwables: Throwable?) {
                val content = getContent(throwables, msg)
                Log.println(Log.WARN, tag, content)
                logger.warn(content)
            }

            override fun error(tag: String, msg: String, vararg throwables: Throwable?) {
                val content = getContent(throwables, msg)
                Log.println(Log.ERROR, tag, content)
                logger.error(content)
            }

            // Only the first throwable's stack trace is appended. For example, "load failed" with
            // one exception becomes "load failed error:" followed by its trace.
            private fun getContent(throwables: Array<out Throwable?>, msg: String): String {
                return if (throwables.isNotEmpty()) msg + " error:" + Log.getStackTraceString(throwables[0])
                else msg
            }
        }

        // Without a config, all three defaults are used. Otherwise copy keeps the caller's other
        // settings and fills in only the logger, reporter or controller that is null.
        val configuration = if (config == null) {
            UltronInitializer.Configuration(logger = loggerImpl, reporter = reporterImpl, controller = controllerImpl)
        } else {
            config.copy(
                    logger = config.logger ?: loggerImpl,
                    reporter = config.reporter ?: reporterImpl,
                    controller = config.controller ?: controllerImpl
            )
        }
        loggerImpl.info("{ultron_opt_IOThread}", "enableAsyncCache is $enableAsync")
        // If isAsyncInit is true but the cached flag is false, initialization still takes the
        // synchronous path.
        if (isAsyncInit && enableAsync) {
            UltronInitializer.initAsync(context, configuration, initFinishedCallback)
        } else {
            UltronInitializer.initSync(context, configuration, initFinishedCallback)
        }
        // Measures time on the calling thread from entry to this line. On the async path it covers
        // only what initAsync does before returning.
        loggerImpl.info("{ultron_opt_IOThread}", "ultron init UI_Thread cost: ${System.currentTimeMillis() - initUIThreadStartTime} ms")

    }
}
