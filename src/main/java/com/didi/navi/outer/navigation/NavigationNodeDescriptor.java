package com.didi.navi.outer.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.map.outer.model.LatLng;

/**
 * A point the route passes (a way point): its place id, name, address and position, the point on
 * the route it is bound to, its index among the pass points and whether it has been reached.
 */
public class NavigationNodeDescriptor implements Parcelable {
    public String poiUID;
    public String poiName;
    public String address;
    public LatLng poiLatLng;
    public LatLng targetPoint;
    public int passPointIndex;
    public boolean hasArrived;

    public NavigationNodeDescriptor() {
    }

    protected NavigationNodeDescriptor(Parcel in) {
        poiUID = in.readString();
        poiName = in.readString();
        address = in.readString();
        // The read order must match writeToParcel exactly: three strings, a presence flag, then
        // latitude and longitude only when the flag is 1.
        if (in.readInt() == 1) {
            poiLatLng = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiUID);
        dest.writeString(poiName);
        dest.writeString(address);
        // A presence flag is written because poiLatLng can be null, and the two doubles follow
        // only when it is 1.
        dest.writeInt(poiLatLng == null ? 0 : 1);
        if (poiLatLng != null) {
            dest.writeDouble(poiLatLng.latitude);
            dest.writeDouble(poiLatLng.longitude);
        }
    }

    @Override
    public int describeContents() {
        // None of the parcelled fields is a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild descriptors from a parcel.
     */
    public static final Creator<NavigationNodeDescriptor> CREATOR = new Creator<NavigationNodeDescriptor>() {
        @Override
        public NavigationNodeDescriptor createFromParcel(Parcel in) {
            return new NavigationNodeDescriptor(in);
        }

        @Override
        public NavigationNodeDescriptor[] newArray(int size) {
            return new NavigationNodeDescriptor[size];
        }
    };
}
