/*
 * Wraps an Intent and an optional options Bundle as a Request that launches through the Fragment's
 * startActivityForResult. It can be written into a Parcel and rebuilt through CREATOR.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

public class RequestActivityForResult implements Request {

    public static final Creator<RequestActivityForResult> CREATOR = new Creator<RequestActivityForResult>() {
        @Override
        public RequestActivityForResult createFromParcel(Parcel in) {
            return new RequestActivityForResult(in);
        }

        @Override
        public RequestActivityForResult[] newArray(int size) {
            return new RequestActivityForResult[size];
        }
    };

    private final Intent intent;
    /**
     * May be null, as RequestFabric.create(Intent) passes it. It is forwarded unchanged to
     * startActivityForResult.
     */
    private Bundle options;

    public RequestActivityForResult(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    /**
     * Reads the intent before the options, in the same order writeToParcel writes them. If either
     * side changed its order, the two values would come back swapped.
     */
    private RequestActivityForResult(Parcel in) {
        this((Intent) in.readParcelable(Intent.class.getClassLoader()),
             (Bundle) in.readParcelable(Bundle.class.getClassLoader()));
    }

    @SuppressWarnings("WeakerAccess")
    public Intent getIntent() {
        return intent;
    }

    @Override
    public void execute(Fragment initiator, int requestCode) {
        initiator.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(options, flags);
    }
}
