/*
 * Parcelable carrier of one navigation point. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them (point, name, address, uid, pointSource). A field added to one
 * must therefore go in at the same place in the other, or every later field is read wrongly.
 */
package com.didi.hawiinav.v2.request.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.map.outer.model.LatLng;

/**
 * A point of a navigation request (start, end or way point): its position, name, address, the
 * place id and where the point came from.
 */
public class NaviPoi implements Parcelable {

    public LatLng point;
    public String name;
    public String address;
    public String uid;
    public int pointSource;

    public NaviPoi() {
    }

    protected NaviPoi(Parcel in) {
        point = in.readParcelable(LatLng.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        uid = in.readString();
        pointSource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(point, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(uid);
        dest.writeInt(pointSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a NaviPoi from a Parcel.
     */
    public static final Creator<NaviPoi> CREATOR = new Creator<NaviPoi>() {
        @Override
        public NaviPoi createFromParcel(Parcel in) {
            return new NaviPoi(in);
        }

        @Override
        public NaviPoi[] newArray(int size) {
            return new NaviPoi[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out address and pointSource.
        return "NaviPoi{point=" + point + ", name='" + name + "', uid='" + uid + "'}";
    }
}
