/*
 * Serializable holder that pairs one way point's POI with its address type, city, passed and
 * editable flags, and a source tag. toString prints only the address type and the POI.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class WayPointDataPair implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms of this class readable as long as
     * the value stays unchanged.
     */
    private static final long serialVersionUID = 44383079964702234L;
    public int addressType;

    public boolean isHasPass;
    public boolean isEnableEdit;
    public RpcCity rpcCity;
    public RpcPoi rpcPoi;
    public String sourceType;//rec,sug

    public WayPointDataPair() {
        this.isEnableEdit = true;
        this.sourceType = "";
        this.isHasPass = false;
    }

    public WayPointDataPair(int addressType, boolean isHasPass, RpcPoi rpcPoi) {
        // The default false is overwritten two lines later by the parameter. rpcCity is left null
        // by this constructor.
        this.isHasPass = false;
        this.isEnableEdit = true;
        this.sourceType = "";
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
    }

    /**
     * The expected values for sourceType, which both constructors otherwise leave as an empty
     * string.
     */
    public static String REC_SOUREC_TYPE = "rec";
    public static String SUG_SOUREC_TYPE = "sug";

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WayPointDataPair{");
        builder.append("addressType=");
        builder.append(this.addressType);
        builder.append(", mRpcPoi=");
        RpcPoi poi = this.rpcPoi;
        // Appends the text "null" when there is no POI instead of failing.
        if (poi == null) {
            builder.append("null");
        } else {
            builder.append(poi);
        }

        builder.append('}');
        return builder.toString();
    }
}
