package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import java.util.List;

/** Helpers shared by the POI requests. */
final class BizUtil {
    private BizUtil() {
    }

    /** The answer names the country once; each place of the lists gets it. */
    @SafeVarargs
    static void insertCountryInfoToPoi(int countryId, String countryCode, List<RpcPoi>... lists) {
        // Null lists, null places and places without base info are skipped.
        for (List<RpcPoi> list : lists) {
            if (list == null) {
                continue;
            }
            for (RpcPoi poi : list) {
                if (poi != null && poi.base_info != null) {
                    poi.base_info.countryId = countryId;
                    poi.base_info.countryCode = countryCode;
                }
            }
        }
    }

    /** As insertCountryInfoToPoi, and the answer's language on each place. */
    @SafeVarargs
    static void insertCountryInfoToRecSugPoi(int countryId, String countryCode, String lang, List<RpcPoi>... lists) {
        // The country is set first. The language is then set on every non-null place, even one
        // without base info.
        insertCountryInfoToPoi(countryId, countryCode, lists);
        for (List<RpcPoi> list : lists) {
            if (list == null) {
                continue;
            }
            for (RpcPoi poi : list) {
                if (poi != null) {
                    poi.lang = lang;
                }
            }
        }
    }

    /** The saved-place type of a request: 1 home, 2 company, 3 any other place. */
    static int getCommonType(PoiSelectParam param) {
        // Only home and company have their own codes. Every other address type, including an
        // unknown one, maps to 3.
        if (param.addressType == PoiSelectParam.ADDRESS_TYPE_HOME) {
            return 1;
        }
        if (param.addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            return 2;
        }
        return 3;
    }
}
