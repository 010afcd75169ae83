/*
 * Carries the result of a scheme-started request between components. onResultOK stores the
 * returned Intent and posts this same object on the default EventBus, so subscribers read the
 * result from data. Being Parcelable, it can also travel inside an Intent.
 */
package com.garmetro.garvilix.hybrid.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.eventbus.EventBus;

public class SchemeDelegate implements Parcelable {

    public static final String RESULT_KEY = "delopyerofresult";

    public Intent data;
    public String theId;
    public Uri schemeUri;
    @Deprecated
    public String scheduleHomeAfterFinish = "0";

    /**
     * Subscribers receive this instance itself, not a copy, so later changes to its fields are
     * visible to them.
     */
    public void onResultOK(Intent intent) {
        this.data = intent;
        EventBus.getDefault().post(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, 0);
        dest.writeString(this.theId);
        dest.writeParcelable(this.schemeUri, 0);
        dest.writeString(this.scheduleHomeAfterFinish);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchemeDelegate> CREATOR = new Creator<SchemeDelegate>() {
        @Override
        public SchemeDelegate createFromParcel(Parcel source) {
            SchemeDelegate p = new SchemeDelegate();
            // Reads must follow writeToParcel's order exactly: data, theId, schemeUri, then
            // scheduleHomeAfterFinish. Reordering either side would shift every later value.
            p.data = source.readParcelable(getClass().getClassLoader());
            p.theId = source.readString();
            p.schemeUri = source.readParcelable(getClass().getClassLoader());
            p.scheduleHomeAfterFinish = source.readString();
            return p;
        }

        @Override
        public SchemeDelegate[] newArray(int size) {
            return new SchemeDelegate[size];
        }
    };
}
