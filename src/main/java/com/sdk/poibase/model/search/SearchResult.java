/*
 * Carries the outcome of a POI search or selection between screens as a Serializable object. It
 * holds the chosen address or waypoint, recommendation and collection flags, a jumpType naming
 * where to go next, and the request code and parameters of the search.
 */
package com.sdk.poibase.model.search;

import com.sdk.poibase.AddressParam;

import java.io.Serializable;

/**
 * poi搜索结果
 */
public class SearchResult implements Serializable {
    /**
     * Kept fixed so instances serialized by one build still deserialize after field changes that
     * Java serialization tolerates.
     */
    private static final long serialVersionUID = -1740750775605478279L;

    public final static int TYPE_ADDRESS = 1;

    public final static String EXTRA_ADDRESS_RESULE = "ExtraSearchResult";

    public final static String JUMP_TYPE_LINE = "line";

    public final static String JUMP_TYPE_NAV = "nav";

    public final static String JUMP_TYPE_SEARCH_RESULT = "search_result";

    /**
     * 顶部列表页
     */
    public final static String JUMP_TYPE_TOP_LIST = "top_list";

    public final static String JUMP_TYPE_DETAIL = "detail";

    public final static String OPEN_ASSISTANT_TYPE = "voice_assistant";

    /**
     * Defaults to TYPE_ADDRESS, the only type constant declared here.
     */
    public int type = TYPE_ADDRESS;

    public RpcPoiWithParent address;

    public WayPointInfo wayPointInfo;

    public boolean isRec;

    public boolean isCollection;

    public String jumpType;

    public int requestCode;

    public String openAddressKey;

    public String openType;

    public AddressParam searchParam;

    //顶部列表
    public TopListInfo topListInfo;

    /**
     * Lists only the first eight fields; openType, searchParam and topListInfo are left out.
     */
    @Override
    public String toString() {
        return "SearchResult{" +
                "type=" + type +
                ", address=" + address +
                ", wayPointInfo=" + wayPointInfo +
                ", isRec=" + isRec +
                ", isCollection=" + isCollection +
                ", jumpType='" + jumpType + '\'' +
                ", requestCode=" + requestCode +
                ", openAddressKey=" + openAddressKey +
                '}';
    }
}
