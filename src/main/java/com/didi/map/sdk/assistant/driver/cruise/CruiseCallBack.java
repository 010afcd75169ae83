package com.didi.map.sdk.assistant.driver.cruise;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/** The cruise page's answer to a spoken destination: an exact place, or words to search for. */
public interface CruiseCallBack {
    void onExactResult(RpcPoiBaseInfo poi);

    /**
     * No single place matched; the page searches with these words.
     */
    void onObscureResult(String query);
}
