/*
 * Holds a scene response decoded by Gson from snake_case JSON keys: home and company POIs,
 * recommended destinations, POI details, an AOI fence and the response's search id. Each POI
 * getter stamps searchId onto the returned objects and their base_info before handing them out, so
 * callers get POIs tagged with the search that produced them. The stamping changes the held
 * objects in place, so calling a getter again just rewrites the same value.
 */
package com.sdk.poibase.model.scene;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

public class SceneDataInfo extends HttpResultBase {

    @SerializedName("home_company_switch")
    public int homeCompanySwitch;

    @SerializedName("home_poi")
    private RpcPoi homePoi;

    @SerializedName("company_poi")
    private RpcPoi companyPoi;

    @SerializedName("rec_destination")
    private ArrayList<RpcPoi> recDestinationList;

    @SerializedName("poi_detail")
    private ArrayList<RpcPoi> poiDetailList;

    @SerializedName("aoi")
    public FenceInfo aoi;

    @SerializedName("update_time")
    public int updateTime;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("lang")
    public String language;

    /**
     * Entries that are null or fail isBaseInforNotEmpty are skipped and left untouched. The rest
     * get searchId on both the POI and its base_info, and the same list instance is returned.
     */
    public ArrayList<RpcPoi> getPoiDetailList() {
        if (CollectionUtil.isEmpty(poiDetailList)) {
            return poiDetailList;
        }
        for (RpcPoi rpcPoi : poiDetailList) {
            if (rpcPoi == null
                    || !rpcPoi.isBaseInforNotEmpty()) {
                continue;
            }
            rpcPoi.searchId = searchId;
            rpcPoi.base_info.searchId = searchId;
        }
        return poiDetailList;
    }

    /**
     * Stamps a single POI the same way as the list getters; a null POI, or one failing
     * isBaseInforNotEmpty, comes back unchanged.
     */
    public RpcPoi getCompanyPoi() {
        if (companyPoi == null
                || !companyPoi.isBaseInforNotEmpty()) {
            return companyPoi;
        }
        companyPoi.searchId = searchId;
        companyPoi.base_info.searchId = searchId;
        return companyPoi;
    }

    public RpcPoi getHomePoi() {
        if (homePoi == null
                || !homePoi.isBaseInforNotEmpty()) {
            return homePoi;
        }
        homePoi.searchId = searchId;
        homePoi.base_info.searchId = searchId;
        return homePoi;
    }

    /**
     * Setters store the POI as given; it picks up searchId only when read back through its getter.
     */
    public void setCompanyPoi(RpcPoi mCompanyPoi) {
        this.companyPoi = mCompanyPoi;
    }

    public void setHomePoi(RpcPoi homePoi) {
        this.homePoi = homePoi;
    }

    /**
     * Stamps recommended destinations exactly as getPoiDetailList does and returns the same list.
     */
    public ArrayList<RpcPoi> getRecDestinationList() {
        if (CollectionUtil.isEmpty(recDestinationList)) {
            return recDestinationList;
        }
        for (RpcPoi rpcPoi : recDestinationList) {
            if (rpcPoi == null
                    || !rpcPoi.isBaseInforNotEmpty()) {
                continue;
            }
            rpcPoi.searchId = searchId;
            rpcPoi.base_info.searchId = searchId;
        }
        return recDestinationList;
    }

}
