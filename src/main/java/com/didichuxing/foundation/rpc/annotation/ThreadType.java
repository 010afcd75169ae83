package com.didichuxing.foundation.rpc.annotation;

/**
 * Where an RPC callback runs: the main thread or the worker that made the call.
 */
public enum ThreadType {
    MAIN,
    WORKER
}
