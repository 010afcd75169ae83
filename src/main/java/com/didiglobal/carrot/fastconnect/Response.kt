/*
 * Carries a fast-connect attempt's socket, error and mutable result flags.
 */
package com.didiglobal.carrot.fastconnect

import java.net.Socket

internal data class Response(val socket: Socket?, val exception: Throwable?, var isSuccess: Boolean = false, var isFast: Boolean = false)
