/*
 * Carries the trip-finish page inputs between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order, or every field
 * after the first mismatch is decoded wrongly.
 */
package com.didi.nav.driving.sdk.tripfinish;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hawiinav.v2.request.params.NaviPoi;

/**
 * 行程结束入参
 */
public class TripFinishParams implements Parcelable {

    public String tripId;

    //开始导航时间戳(秒)
    public long startNaviTimeSec;

    //结束导航时间戳（秒）
    public long endtNaviTimeSec;

    //起点
    public NaviPoi startNaviPoi;

    //终点
    public NaviPoi endNaviPoi;

    //是否全行程导航
    public boolean isFullNavi;

    //是否极速模式
    public boolean isFast;

    //来源页面
    public String referPage = "";

    /**
     * Empty constructor for callers that set the public fields directly; referPage then starts as
     * an empty string, and the other fields keep Java defaults.
     */
    public TripFinishParams() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; a referPage written as null reads back as
     * null, overriding the empty default.
     */
    protected TripFinishParams(Parcel in) {
        tripId = in.readString();
        startNaviTimeSec = in.readLong();
        endtNaviTimeSec = in.readLong();
        // Points are read with NaviPoi's class loader so the nested Parcelables resolve; a point
        // written as null comes back as null.
        startNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        endNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isFullNavi = in.readByte() != 0;
        isFast = in.readByte() != 0;
        referPage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripId);
        dest.writeLong(startNaviTimeSec);
        dest.writeLong(endtNaviTimeSec);
        dest.writeParcelable(startNaviPoi, flags);
        dest.writeParcelable(endNaviPoi, flags);
        dest.writeByte((byte) (isFullNavi ? 1 : 0));
        dest.writeByte((byte) (isFast ? 1 : 0));
        dest.writeString(referPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel, and newArray
     * supplies typed arrays for parcelled lists.
     */
    public static final Creator<TripFinishParams> CREATOR = new Creator<TripFinishParams>() {
        @Override
        public TripFinishParams createFromParcel(Parcel in) {
            return new TripFinishParams(in);
        }

        @Override
        public TripFinishParams[] newArray(int size) {
            return new TripFinishParams[size];
        }
    };

    @Override
    public String toString() {
        return "TripFinishParams{" +
                "tripId='" + tripId + '\'' +
                ", startNaviTimeSec=" + startNaviTimeSec +
                ", endtNaviTimeSec=" + endtNaviTimeSec +
                ", startNaviPoi=" + startNaviPoi +
                ", endNaviPoi=" + endNaviPoi +
                ", isFullNavi=" + isFullNavi +
                ", isFast=" + isFast +
                ", referPage='" + referPage + '\'' +
                '}';
    }
}
