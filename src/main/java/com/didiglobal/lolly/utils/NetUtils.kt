package com.didiglobal.lolly.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArrayList

/** Network state and host-literal checks used by Lolly. */
object NetUtils {
    interface Listener {
        fun onAvailable()
        fun onLost()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$")

    @Volatile
    private var connectivity: ConnectivityManager? = null

    /** Watches the default network and tells the listeners when it comes and goes. */
    fun init(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivity = cm
        // A registration failure is swallowed; netAvailable still works from connectivity.
        runCatching {
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // The list is copy-on-write, so listeners may be added while a callback iterates
                // it.
                override fun onAvailable(network: Network) = listeners.forEach { it.onAvailable() }
                override fun onLost(network: Network) = listeners.forEach { it.onLost() }
            })
        }
    }

    fun addListener(listener: Listener) {
        // Adding the same listener twice keeps one entry.
        listeners.addIfAbsent(listener)
    }

    /** Before init nothing is known, and the network is taken as there. */
    @Suppress("DEPRECATION")
    fun netAvailable(): Boolean {
        val cm = connectivity ?: return true
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isIpv4(host: String): Boolean = ipv4.matches(host)

    /**
     * Any colon counts, so this is only a rough test.
     */
    fun likeIPv6(host: String): Boolean = host.contains(':')
}
