/*
 * Carries the route page's opening arguments as a Parcelable: city, start and end POIs, source
 * code, end-POI brand data and source tag, open action and previous page. writeToParcel and the
 * Parcel constructor handle the same nine fields in the same order. CREATOR is how the framework
 * rebuilds the object from those bytes.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class RouteSelectParam implements Parcelable {
    public String currentCityId;
    public String currentCityName;
    // 起点 POI 信息
    public NaviPoi startNaviPoi;
    // 终点 POI 信息
    public NaviPoi endNaviPoi;
    /**
     * Holds one of the RouteSelContract REFER_ codes; it stays 0, which is REFER_MAINPAGE, when
     * never set.
     */
    public
    //打开路线页的来源
    //>>see {@link RouteSelContract}
    int refer;
    // 终点所在分类栏POI数据(品牌).
    public RpcPoiBaseInfo endsFatherRpcPoi;
    // 终点来源标识.
    public String endNaviPoiSrcTag;
    //打开路级页的行为
    public String openWay = "click";
    //前一个页面
    public String referPage = "";

    /**
     * Returns 0, flagging no file descriptors in the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public RouteSelectParam() {
    }

    /**
     * Field order here is the wire format. The Parcel constructor reads back in exactly this
     * order, so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentCityId);
        dest.writeString(this.currentCityName);
        dest.writeParcelable(this.startNaviPoi, flags);
        dest.writeParcelable(this.endNaviPoi, flags);
        dest.writeInt(this.refer);
        dest.writeParcelable(this.endsFatherRpcPoi, flags);
        dest.writeString(this.endNaviPoiSrcTag);
        dest.writeString(this.openWay);
        dest.writeString(this.referPage);
    }

    /**
     * Overwrites the openWay and referPage defaults with whatever was written, including null if
     * the sender held null.
     */
    protected RouteSelectParam(Parcel in) {
        this.currentCityId = in.readString();
        this.currentCityName = in.readString();
        this.startNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        this.endNaviPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        this.refer = in.readInt();
        this.endsFatherRpcPoi = in.readParcelable(RpcPoiBaseInfo.class.getClassLoader());
        this.endNaviPoiSrcTag = in.readString();
        this.openWay = in.readString();
        this.referPage = in.readString();
    }

    public static final Creator<RouteSelectParam> CREATOR = new Creator<RouteSelectParam>() {
        @Override
        public RouteSelectParam createFromParcel(Parcel source) {
            return new RouteSelectParam(source);
        }

        @Override
        public RouteSelectParam[] newArray(int size) {
            return new RouteSelectParam[size];
        }
    };

    @Override
    public String toString() {
        return "RouteSelectParam{" +
                "currentCityId='" + currentCityId + '\'' +
                ", currentCityName='" + currentCityName + '\'' +
                ", startNaviPoi=" + startNaviPoi +
                ", endNaviPoi=" + endNaviPoi +
                ", refer=" + refer +
                ", endsFatherRpcPoi=" + endsFatherRpcPoi +
                ", endNaviPoiSrcTag='" + endNaviPoiSrcTag + '\'' +
                ", openWay='" + openWay + '\'' +
                ", referPage='" + referPage + '\'' +
                '}';
    }
}
