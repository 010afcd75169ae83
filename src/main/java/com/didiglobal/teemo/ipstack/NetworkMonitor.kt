/*
 * Watches connectivity and feeds each network's link properties into DNS64Utils.update from two
 * sources: a connectivity callback and a timer that polls the active network. curAvailableNetwork
 * is the state the callbacks share; the link-property callback sets it, and onLost compares
 * against it before clearing DNS64. Any throwable during setup is added to DNS64.result's error
 * text instead of propagating.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.didiglobal.teemo.util.Logger
import java.util.Timer
import java.util.TimerTask

object NetworkMonitor {
    /**
     * Set to the last network whose link properties were pushed to DNS64Utils. Losing any other
     * network leaves DNS64 untouched.
     */
    var curAvailableNetwork: Network? = null
    fun start(context: Context) {
        try {
            val connectivityManager =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                    ?: return
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    Logger.d("network = $network")
                    if (network == curAvailableNetwork) {
                        DNS64.clear()
                    }
                }

                override fun onAvailable(network: Network) {
                    Logger.d("network = $network")
                    // Below API 26, this is the only place a new network is recorded and its
                    // properties fetched. From API 26 up, only onLinkPropertiesChanged does this.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        curAvailableNetwork = network
                        DNS64Utils.update(connectivityManager.getLinkProperties(network))
                    }
                }

                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    Logger.d("network = $network, linkProperties = $linkProperties")
                    curAvailableNetwork = network
                    DNS64Utils.update(linkProperties)
                }
            }

            // The default-network callback needs API 24. Older releases instead listen to every
            // network with NET_CAPABILITY_NOT_RESTRICTED, so callbacks can come from several
            // networks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } else {
                val builder = NetworkRequest.Builder()
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
            }

            // Periodically refresh from the active network's link properties
            val task = object : TimerTask() {
                override fun run() {
                    DNS64Utils.update(connectivityManager.getLinkProperties(connectivityManager.activeNetwork))
                }
            }
            val timer = Timer()
            // The first run happens at once (delay 0), then repeats every
            // Config.pollIntervalMillis. For example, 10000 refreshes every 10 s whether or not
            // any callback fires.
            timer.schedule(task, 0, Config.pollIntervalMillis)
        } catch (throwable: Throwable) {
            // A fixed text is used when the throwable carries no message.
            DNS64.result.appendErrorMsg(throwable.message ?: "NetworkMonitor start fail")
        }
    }
}
