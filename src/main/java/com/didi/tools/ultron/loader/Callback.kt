package com.didi.tools.ultron.loader

/** Result of SoLoader.loadLibraryRemote / loadLibraryRemoteAsync. */
interface Callback {
    fun onSuccess()
    /**
     * throwable holds the cause of the failed load.
     */
    fun onFailure(throwable: Throwable)
}
