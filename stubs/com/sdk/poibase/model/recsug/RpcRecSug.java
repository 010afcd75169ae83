/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import java.util.ArrayList;

/** Answer of a text search or recommendation: the places and the user's home and company. */
public class RpcRecSug extends HttpResultBase {
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> rec_list;
    public ArrayList<RpcPoi> rec_poi_list;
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
}
