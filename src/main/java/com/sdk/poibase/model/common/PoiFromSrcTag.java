/*
 * Holds string tags for map-choose entry paths and an empty marker annotation.
 */
package com.sdk.poibase.model.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PoiFromSrcTag {


    /**
     * SOURCE retention drops this annotation at compile time, so nothing can read it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromSrcType {

    }

    //进入有sug流程
    public static final String SUG_MAP_CHEESE_TYPE = "sug_map_choose_t";
    public static final String NO_SUG_MAP_CHEESE_TYPE = "no_sug_map_choose_t";
    public static final String REC_MAP_CHEESE_TYPE = "rec_map_choose_t";
}
