/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.rpc.annotation has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.rpc.annotation;

/**
 * Where an RPC callback runs: the main thread or the worker that made the call.
 */
public enum ThreadType {
    MAIN,
    WORKER
}
