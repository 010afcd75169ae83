/*
 * Holds driver and dispatch identifiers as public fields so they can be passed between Android
 * components as a Parcelable. writeToParcel writes eight strings and two ints in a fixed sequence.
 * The private Parcel constructor, reached only through CREATOR, reads them back in that same
 * sequence, so both methods must change together.
 */
package com.didi.nav.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;


public class DidiNaviDriverInfo implements Parcelable {

    public static final String SELF_NAVI_TICKET = "YOUR_SELF_NAVI_TICKET";
    public String driverId;

    public String driverPhoneNum;

    public String driverTicket;

    public String carPoolState;

    public String dispatchType;

    public String dispatchId;

    public String accKey;

    public String plateNumber;

    public int productId;
    /**
     * Set from the base provider each time an object is built, including when it is rebuilt from a
     * parcel; in that case the value read from the parcel then replaces it, so the provider lookup
     * still runs.
     */
    public int source = SelfDrivingProvider.getBaseProvider().getDefaultSource();

    public DidiNaviDriverInfo() {
    }

    private DidiNaviDriverInfo(Parcel in) {
        driverId = in.readString();
        driverPhoneNum = in.readString();
        driverTicket = in.readString();
        carPoolState = in.readString();
        dispatchType = in.readString();
        dispatchId = in.readString();
        // productId sits between dispatchId and accKey in the stream; moving it on only one side
        // shifts every later read.
        productId = in.readInt();
        accKey = in.readString();
        plateNumber = in.readString();
        source = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(driverId);
        parcel.writeString(driverPhoneNum);
        parcel.writeString(driverTicket);
        parcel.writeString(carPoolState);
        parcel.writeString(dispatchType);
        parcel.writeString(dispatchId);
        parcel.writeInt(productId);
        parcel.writeString(accKey);
        parcel.writeString(plateNumber);
        parcel.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DidiNaviDriverInfo> CREATOR = new Creator<DidiNaviDriverInfo>() {
        @Override
        public DidiNaviDriverInfo createFromParcel(Parcel in) {
            return new DidiNaviDriverInfo(in);
        }

        @Override
        public DidiNaviDriverInfo[] newArray(int size) {
            return new DidiNaviDriverInfo[size];
        }
    };
}
