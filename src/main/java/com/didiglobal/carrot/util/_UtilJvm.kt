/*
 * Closes the socket after logging its addresses; any Throwable from closing is swallowed and only
 * logged.
 */
package com.didiglobal.carrot.util

import java.net.Socket

fun Socket.closeQuietly() {

    try {
        Logger.d("thb_test", "closeQuietly-关闭连接--" + inetAddress + " " + remoteSocketAddress)
        close()
    } catch (e: Throwable) {
        Logger.d("thb_test", "关闭连接异常")
    }
}
