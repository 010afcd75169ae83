/*
 * Describes one top list entry decoded by Gson: sub_entry, short_name used as the displayed label,
 * and cid as its identifier. The string constants name recommendation and suggestion-query kinds.
 */
package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

public class TopListInfo {

    public static final String RECOMMEND_HISTORY = "recommend_history";

    public static final String RECOMMEND_BUTTON = "recommend_button";

    public static final String RECOMMEND_SHADING = "recommend_shading";

    /** 联想搜索词条击 */
    public static final String SUG_QUERY_SEARCH = "sug_query_search";

    /** 访问联想搜索 */
    public static final String SUG_QUERY_SUGGESTION = "sug_query_suggestion";

    @SerializedName("sub_entry")
    public String subEntry;

    /** 顶部列表展示文案 */
    @SerializedName("short_name")
    public String displayName;

    /**
     * 顶部列表标识
     */
    @SerializedName("cid")
    public String cid;
}
