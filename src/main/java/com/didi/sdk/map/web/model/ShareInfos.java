/*
 * Wraps the share_infos list and converts it into a list of BaseShareInfo objects.
 */
package com.didi.sdk.map.web.model;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShareInfos {

    @SerializedName("share_infos")
    public List<ShareInfo> shareInfos;

    /**
     * Returns a new list rather than null: a null or empty source gives an empty list, and null
     * entries are skipped, so three entries with one null give two results.
     */
    public List<BaseShareInfo> toBaseShareInfos() {

        List<BaseShareInfo> baseShareInfos = new ArrayList<>();

        if (shareInfos != null && shareInfos.size() > 0) {
            for (ShareInfo shareInfo : shareInfos) {
                if (shareInfo != null) {
                    baseShareInfos.add(shareInfo.toBaseShareInfo());
                }
            }
        }

        return baseShareInfos;
    }
}
