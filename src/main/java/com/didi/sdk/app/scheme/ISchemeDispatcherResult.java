package com.didi.sdk.app.scheme;

import com.didi.drouter.router.Result;

/** Told how the router handled a dispatched link. */
public interface ISchemeDispatcherResult {

    /**
     * Receives the router's result for the link that was dispatched.
     */
    void onResult(Result result);
}
