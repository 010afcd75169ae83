package com.sdk.poibase.model.reversegeotop;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import java.util.ArrayList;

/** Places at a reversed point. */
public class ReverseResult extends HttpResultBase {
    public ArrayList<RpcPoi> result;
}
