/*
 * Stand-in for the foundation SDK's RPC call: runs one request in the background.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface Rpc<Req, Res> {

    void enqueue(Callback<Req, Res> callback);

    Res execute() throws IOException;

    void cancel();

    interface Callback<Req, Res> {
        void onSuccess(Res response);

        void onFailure(Req request, IOException e);
    }
}
