package com.didi.tools.ultron.loader

/** Receives the loader's events (load start/success/failure, downloads) under one event key. */
interface Reporter {
    /**
     * info holds the event's fields under string keys.
     */
    fun report(key: String, info: Map<String, Any>)
}
