/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.map.sdk.assistant.action.bean.EndPoiData;

import java.io.Serializable;

/**
 * The base attributes of a place: id, names, coordinates and city (those the voice assistant names too,
 * in {@link EndPoiData.BaseInfo}), and what the search pages add.
 */
public class RpcPoiBaseInfo extends EndPoiData.BaseInfo implements Serializable, Parcelable, Cloneable {
    public String addressAll;
    public String coordinate_type;
    public String searchId;
    /** How the search that found the place read its query (the answer's queryType). */
    public int queryType;
    public String type;
    public String specialPoiTag;
    public int countryId;
    public String countryCode;
    public int walkDistance;
    public int walkTime;
    public int confirmPop;
    public String confirmPopReason;
    public int textType;
    public int countDownTime;
    public String canonicalCountryCode;
    public String categoryCode;
    public int is_recommend_absorb;
    public String recId;
    public int showType;
    public java.util.ArrayList<RpcPoiBaseInfoTag> poi_tag;
    public java.util.ArrayList<com.sdk.poibase.model.recsug.OptionalBar> poi_tag_select;
    /** The full name of a child place. */
    public String fullname;
    /** 1: a city row that limits the search to its city. */
    public int clickable;
    public String indicatorText;
    public String indicatorIcon;

    @Override
    public RpcPoiBaseInfo clone() {
        try {
            return (RpcPoiBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Parcelled as its serialized form, so every field travels. */
    public static final Creator<RpcPoiBaseInfo> CREATOR = new Creator<RpcPoiBaseInfo>() {
        @Override
        public RpcPoiBaseInfo createFromParcel(Parcel in) {
            return (RpcPoiBaseInfo) in.readSerializable();
        }

        @Override
        public RpcPoiBaseInfo[] newArray(int size) {
            return new RpcPoiBaseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
