/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.search.FilterItemInfo;
import com.sdk.poibase.model.search.TopListInfo;
import java.io.Serializable;
import java.util.ArrayList;

/** Answer of a text search or recommendation: the places and the user's home and company. */
public class RpcRecSug extends HttpResultBase {
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> rec_list;
    public ArrayList<RpcPoi> rec_poi_list;
    /** Recommended destinations (the where-to-go card). */
    public ArrayList<RpcPoi> rec_destination;
    public RpcPoi home_poi;
    public RpcPoi company_poi;
    public RpcPoi guess_home_poi;
    public RpcPoi guess_company_poi;
    /** The user's favourite places (asked for with is_need_common=1). */
    public ArrayList<RpcPoi> common_poi;
    public int upto_common_maxcnt;
    public int city_id;
    public int countryId;
    public String countryCode;
    public String search_id;
    public String lang;
    public int isSupportHistory;
    public int updateTime;
    public int homeCompanySwitch;
    public int workflowId;
    /** Quick-entry chips above the list and under the search box. */
    public TopQueryInfo topTabList;
    public TopQueryInfo subTabList;
    public TopListInfo topListRec;
    /** 1: the word is a category; the page goes straight to the search result page. */
    public int skipSearch;
    public FilterItemInfo brand_list;
    public ArrayList<FilterItemInfo> bar_list;
    /** Results from this index on are folded until the user unfolds them. */
    public int foldIndex;
    public TipsInfo tips_info;
    /** Words offered to fill the search box. */
    public ArrayList<RpcPoi> queryResult;
    public TrackParameterForChild trackParameter;
    /** How the query was read: 2 = a precise search (the search page's QUERY_TYPE_PRECISE_SEARCH). */
    public int queryType;
    /** 1 while the server holds more results for the query, 0 once they are all sent. */
    public int moreRes;
    /** The note shown above the results of a precise search. */
    public String resMoreTipsInfo;

    /** Report parameters handed on to the list items. */
    public static class TrackParameterForChild implements Serializable {
    }
}
