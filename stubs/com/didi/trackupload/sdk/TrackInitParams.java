/*
 * Stand-in for the track upload SDK's init parameters: the data channel uploads go through and
 * the common request fields.
 */
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.IDataChannel;

public final class TrackInitParams {
    final IDataChannel dataChannel;
    final ICommonInfoDelegate commonInfo;

    private TrackInitParams(Builder builder) {
        dataChannel = builder.dataChannel;
        commonInfo = builder.commonInfo;
    }

    public static final class Builder {
        private IDataChannel dataChannel;
        private ICommonInfoDelegate commonInfo;

        public Builder dataChannel(IDataChannel channel) {
            dataChannel = channel;
            return this;
        }

        public Builder commonInfoDelegate(ICommonInfoDelegate delegate) {
            commonInfo = delegate;
            return this;
        }

        public TrackInitParams build() {
            return new TrackInitParams(this);
        }
    }
}
