/*
 * Runs a one-time setup that picks a configuration, installs a logger, then calls SoLoader.init
 * and SoLoader.install, either on the calling thread or in an IO coroutine. Both init entry points
 * share one flag, so only the first call of either kind does any work. Later calls return silently
 * and their callbacks never run. getConfiguration returns the stored configuration, or a default
 * one if no init has set it yet.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import com.tools.ultron.soloader_library.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * UltronInitializer
 *
 * Sets up logging and installs the Ultron so loader.
 *
 */
object UltronInitializer {
    private val initialized = AtomicBoolean(false)
    private lateinit var configuration: Configuration

    /**
     * 需要主动调用
     * Need to be called actively
     * @param initFinishedCallback 初始化完成后被调用 Called after initialization is complete
     */
    @JvmStatic
    @Synchronized
    fun initSync(context: Context,
                 config: Configuration? = null,
                 initFinishedCallback: (() -> Unit)? = null) {
        // The flag flips before initInternal runs, so if initialization throws, the flag stays
        // true and no later call retries.
        if (initialized.compareAndSet(false, true)) {
            config?.logger?.info("ultron_init", "initSync exec...")
            initInternal(context, config)
            // The callback is launched on the Main dispatcher rather than called inline, so it
            // runs on the main thread even when initSync is called from another thread.
            initFinishedCallback?.let { callback ->
                GlobalScope.launch(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }

    /**
     * 需要主动调用
     * Need to be called actively
     * @param initFinishedCallback 初始化完成后被调用 Called after initialization is complete
     */
    @JvmStatic
    @Synchronized
    fun initAsync(
        context: Context,
        config: Configuration? = null,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        if (initialized.compareAndSet(false, true)) {
            config?.logger?.info("ultron_init", "initAsync exec...")
            // The Job is stored on SoLoader so other code can wait for the background
            // initialization to finish.
            SoLoader.ultronInitJob = GlobalScope.launch(Dispatchers.IO) {
                initInternal(context, config)
                initFinishedCallback?.let { callback ->
                    GlobalScope.launch(Dispatchers.Main) {
                        callback()
                    }
                }
            }
        }
    }

    /**
     * minloggingLevel is used only when logger is null, to build the Logcat fallback.
     */
    data class Configuration @JvmOverloads constructor(
        val logger: Logger? = null,
        val reporter: Reporter? = null,
        val controller: Controller? = null,
        val soLoaderEventKey: String = "tech_ultron_load",
        val minloggingLevel: Int = 2,
        val networkCheckUrl: String = "https://cdn.example/static/businessapp/accesscheck"
    )

    /**
     * Sets up the logger and installs the so loader.
     */
    private fun initInternal(context: Context,
                             config: Configuration? = null) {
        val start = System.currentTimeMillis()
        /**
         * A null config falls back to all defaults, so initSync(context) logs through LogcatLogger
         * at level 2.
         */
        configuration = config?.copy() ?: Configuration()
        Logger.setLogger(configuration.logger
            ?: Logger.LogcatLogger(configuration.minloggingLevel))
        /**
         * This logs the argument, not the resolved configuration, so it prints null when defaults
         * were used.
         */
        Logger.get().info("UltronInitializer", "initInternal version=0.0.18.7 config=$config ")
        Logger.get().info("{ultron_opt_IOThread}", "ultron real initialize start! time: $start")
        /**
         * init runs before install, receiving the context first.
         */
        SoLoader.init(context)
        SoLoader.install()
        val finished = System.currentTimeMillis()
        Logger.get().info("{ultron_opt_IOThread}", "ultron real initialize finished! real cost: " + (finished - start))
    }

    fun getConfiguration(): Configuration {
        // A call made before initialization stores a default here, and initInternal later
        // overwrites it.
        if (!::configuration.isInitialized) {
            configuration = Configuration()
        }
        return configuration
    }

    // -------------- for java interop ----------------------------

    @JvmStatic
    fun initAsync(context: Context) { initAsync(context, null, null) }
    @JvmStatic
    fun initAsync(context: Context,
                  configuration: Configuration) { initAsync(context, configuration, null) }
    @JvmStatic
    fun initSync(context: Context) { initSync(context, null, null) }
    @JvmStatic
    fun initSync(context: Context,
                 configuration: Configuration) { initSync(context, configuration, null) }

    // ---------------------------------------------------------------
}
