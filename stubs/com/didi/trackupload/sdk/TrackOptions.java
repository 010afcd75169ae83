/*
 * Stand-in for the track upload SDK's client options: how often a location is gathered and how
 * often the gathered ones are uploaded.
 */
package com.didi.trackupload.sdk;

public class TrackOptions {

    public enum GatherIntervalMode {
        NORMAL(3);

        final int seconds;

        GatherIntervalMode(int seconds) {
            this.seconds = seconds;
        }
    }

    public enum UploadIntervalMode {
        NORMAL(9);

        final int seconds;

        UploadIntervalMode(int seconds) {
            this.seconds = seconds;
        }
    }

    final GatherIntervalMode gather;
    final UploadIntervalMode upload;

    public TrackOptions(GatherIntervalMode gather, UploadIntervalMode upload) {
        this.gather = gather == null ? GatherIntervalMode.NORMAL : gather;
        this.upload = upload == null ? UploadIntervalMode.NORMAL : upload;
    }
}
