/*
 * Carries the arguments of Fragment.startIntentSenderForResult through a parcel and replays them
 * in execute with the caller's request code. The parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: sender, fill-in intent, the three flag ints, then
 * options.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

/**
 * A request that starts an IntentSender for a result.
 */
public class RequestIntentSender implements Request {

    /**
     * Android rebuilds the request through this field when it reads one from a parcel.
     */
    public static final Creator<RequestIntentSender> CREATOR = new Creator<RequestIntentSender>() {
        @Override
        public RequestIntentSender createFromParcel(Parcel in) {
            return new RequestIntentSender(in);
        }

        @Override
        public RequestIntentSender[] newArray(int size) {
            return new RequestIntentSender[size];
        }
    };

    private final IntentSender intentSender;
    private final Intent fillInIntent;
    private final int flagsMask;
    private final int flagsValues;
    private final int extraFlags;
    private final Bundle options;

    public RequestIntentSender(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues,
                               int extraFlags, Bundle options) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
        this.extraFlags = extraFlags;
        this.options = options;
    }

    private RequestIntentSender(Parcel in) {
        // Java evaluates arguments left to right, which keeps the reads in write order. A null
        // fill-in intent or null options read back as null.
        this((IntentSender) in.readParcelable(IntentSender.class.getClassLoader()),
                (Intent) in.readParcelable(Intent.class.getClassLoader()),
                in.readInt(), in.readInt(), in.readInt(),
                (Bundle) in.readParcelable(Bundle.class.getClassLoader()));
    }

    @Override
    public void execute(Fragment fragment, int requestCode) throws Exception {
        // Throws IntentSender.SendIntentException when the sender can no longer send; the throws
        // clause lets it through.
        fragment.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues,
                extraFlags, options);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intentSender, flags);
        dest.writeParcelable(fillInIntent, flags);
        // Reordering these writes without changing the reads shifts every later field.
        dest.writeInt(flagsMask);
        dest.writeInt(flagsValues);
        dest.writeInt(extraFlags);
        dest.writeParcelable(options, flags);
    }
}
