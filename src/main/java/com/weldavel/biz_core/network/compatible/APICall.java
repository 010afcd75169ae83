package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiCall;

import okhttp3.Call;

/**
 * Wraps an OkHttp Call as the library ApiCall under this package's name.
 */
public class APICall extends ApiCall {
    public APICall(Call call) {
        super(call);
    }
}
