package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;
import java.util.List;

/** The saved places of a user. */
public class RpcCommon extends HttpResultBase {
    /**
     * Not initialised here, so null unless a list is set.
     */
    public List<RpcCommonPoi> commonAddresses;
    public int homeCompanySwitch;
}
