package com.didi.tools.ultron.loader

/** Says whether a loader feature (e.g. "loadLibraryRemote") may run; without one everything is allowed. */
interface Controller {
    /**
     * Returns true when the feature named by key may run.
     */
    fun controlAllowed(key: String): Boolean
}
