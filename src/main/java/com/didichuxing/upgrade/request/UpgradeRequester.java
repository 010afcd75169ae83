/*
 * Wraps a CheckNewVersionRequester built from the given parameters and adapts its callback to the
 * narrower RequestCallback. The adapter drops the needUpdate flag and the error message. Each
 * requestUpgradeInfo call starts a new thread named upgrade-request and runs the wrapped request
 * there.
 */
package com.didichuxing.upgrade.request;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.util.Map;

/**
 * Runs the version check of {@link CheckNewVersionRequester} on a worker thread; the answer comes
 * on the main thread.
 */
public class UpgradeRequester {

    public interface RequestCallback {
        void requestSucceed(UpdateResponse response);

        void requestFailed(int errorCode);
    }

    private final CheckNewVersionRequester mRequester;

    public UpgradeRequester(Map<String, String> params, final RequestCallback callback) {
        mRequester = new CheckNewVersionRequester(params, new CheckNewVersionRequester.RequestCallback() {
            @Override
            public void requestSucceed(boolean needUpdate, UpdateResponse response) {
                // needUpdate is not passed on; only the response reaches the caller.
                callback.requestSucceed(response);
            }

            @Override
            public void requestFailed(int code, String message) {
                // The message is dropped; only the numeric code is forwarded.
                callback.requestFailed(code);
            }
        });
    }

    public void requestUpgradeInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRequester.request();
            }
        }, "upgrade-request").start();
    }
}
