/*
 * Bundles the inputs for a navigation session into one Parcelable that is passed between
 * components: city, start and end points, via points, driver info, entry flags and page-support
 * switches. writeToParcel and the protected Parcel constructor mirror each other field for field.
 * Nested objects go through writeParcelable and readParcelable with each class's own loader, via
 * points go through a typed list, and booleans go as single bytes. route is not part of the
 * stream, so a copy rebuilt from a parcel has a null route. toString gives a one-line summary for
 * logs.
 */
package com.didi.nav.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class DidiNaviParams implements Parcelable {

    /**
     * Values for from, which starts as FROM_DEFAULT and crosses the parcel as a plain int with no
     * range check.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_DEST_REC = 1;

    public int refer;

    public int lightRefer;

    public int naviType;

    public String cityId;
    public NaviPoi startNaviPoi;
    public NaviPoi endNaviPoi;
    public List<NavigationNodeDescriptor> passWayPoints;

    public DidiNaviDriverInfo driverInfo;
    public boolean manualStartPoint;

    public RpcPoiBaseInfo endsFatherRpcPoi;

    public long startTimeFromDestRec;
    public NaviPoi startNaviPoiFromDestRec;
    public String tripIdFromDestRec;
    public float lastDrivedDistance;

    public int from = FROM_DEFAULT;

    /**
     * These defaults apply only to the no-arg constructor. The Parcel constructor overwrites each
     * one with the value it reads, so a null written by writeString comes back as null, not as the
     * default.
     */
    public String endNaviPoiSrcTag = "";

    public String openWay = "click";

    public boolean isSupportToDestRecPage = true;

    public boolean isSupportToTripFinishPage = true;

    public boolean isSupportVoiceAssistant = true;

    public String referPage = "";

    public String recommendInfo = "";

    public NavigationPlanDescriptor route;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any reordering, insertion or
     * removal on one side misaligns every later read.
     */
    protected DidiNaviParams(Parcel in) {
        refer = in.readInt();
        lightRefer = in.readInt();
        naviType = in.readInt();
        cityId = in.readString();
        startNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        endNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null; otherwise it
        // builds a new list with each element's CREATOR, and an empty list comes back empty.
        passWayPoints = in.createTypedArrayList(NavigationNodeDescriptor.CREATOR);
        driverInfo = in.readParcelable(DidiNaviDriverInfo.class.getClassLoader());
        // One byte per boolean, where nonzero means true, matching the 1 or 0 bytes that
        // writeToParcel emits.
        manualStartPoint = in.readByte() != 0;
        endsFatherRpcPoi = in.readParcelable(RpcPoiBaseInfo.class.getClassLoader());
        startTimeFromDestRec = in.readLong();
        startNaviPoiFromDestRec = in.readParcelable(NaviPoi.class.getClassLoader());
        tripIdFromDestRec = in.readString();
        lastDrivedDistance = in.readFloat();
        from = in.readInt();
        endNaviPoiSrcTag = in.readString();
        openWay = in.readString();
        isSupportToDestRecPage = in.readByte() != 0;
        isSupportToTripFinishPage = in.readByte() != 0;
        isSupportVoiceAssistant = in.readByte() != 0;
        referPage = in.readString();
        recommendInfo = in.readString();
    }

    public DidiNaviParams() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(refer);
        parcel.writeInt(lightRefer);
        parcel.writeInt(naviType);
        parcel.writeString(cityId);
        // writeParcelable stores the class name before the content, so a null point is written as
        // a null marker and read back as null.
        parcel.writeParcelable(startNaviPoi, flags);
        parcel.writeParcelable(endNaviPoi, flags);
        parcel.writeTypedList(passWayPoints);
        parcel.writeParcelable(driverInfo, flags);
        parcel.writeByte((byte) (manualStartPoint ? 1 : 0));
        parcel.writeParcelable(endsFatherRpcPoi, flags);
        parcel.writeLong(startTimeFromDestRec);
        parcel.writeParcelable(startNaviPoiFromDestRec, flags);
        parcel.writeString(tripIdFromDestRec);
        parcel.writeFloat(lastDrivedDistance);
        parcel.writeInt(from);
        parcel.writeString(endNaviPoiSrcTag);
        parcel.writeString(openWay);
        parcel.writeByte((byte) (isSupportToDestRecPage ? 1 : 0));
        parcel.writeByte((byte) (isSupportToTripFinishPage ? 1 : 0));
        parcel.writeByte((byte) (isSupportVoiceAssistant ? 1 : 0));
        parcel.writeString(referPage);
        parcel.writeString(recommendInfo);
    }

    /**
     * The platform uses this to rebuild instances; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<DidiNaviParams> CREATOR = new Creator<DidiNaviParams>() {
        @Override
        public DidiNaviParams createFromParcel(Parcel in) {
            return new DidiNaviParams(in);
        }

        @Override
        public DidiNaviParams[] newArray(int size) {
            return new DidiNaviParams[size];
        }
    };

    /**
     * 0 means the stream carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // passWayPoints is shown as its size and route as its route id, each printed as the text
        // null when missing; three via points print as passWayPoints:3. openWay is appended last,
        // after the flags, rather than in field order.
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder
                .append("DidiNaviParams, refer:")
                .append(refer)
                .append(",lightRefer:")
                .append(lightRefer)
                .append(",naviType:")
                .append(naviType)
                .append(", cityId:")
                .append(cityId)
                .append(", startNaviPoi:")
                .append(startNaviPoi)
                .append(", endNaviPoi:")
                .append(endNaviPoi)
                .append(", passWayPoints:")
                .append(passWayPoints == null
                        ? "null"
                        : passWayPoints.size())
                .append(", route:")
                .append(route != null
                        ? route.getRouteId()
                        : "null")
                .append(", driverInfo:")
                .append(driverInfo)
                .append(", manualStartPoint:")
                .append(manualStartPoint)
                .append(", endsFatherRpcPoi:")
                .append(endsFatherRpcPoi)
                .append(", startTimeFromDestRec:")
                .append(startTimeFromDestRec)
                .append(", startNaviPoiFromDestRec:")
                .append(startNaviPoiFromDestRec)
                .append(", tripIdFromDestRec:")
                .append(tripIdFromDestRec)
                .append(", lastDrivedDistance")
                .append(lastDrivedDistance)
                .append(", from:")
                .append(from)
                .append(", endNaviPoiSrcTag:")
                .append(endNaviPoiSrcTag)
                .append(", isSupportToDestRecPage:")
                .append(isSupportToDestRecPage)
                .append(", isSupportToTripFinishPage:")
                .append(isSupportToTripFinishPage)
                .append(", isSupportVoiceAssistant:")
                .append(isSupportVoiceAssistant)
                .append(", openWay:")
                .append(openWay)
                .toString();
    }
}
