package com.sdk.poibase.model.endInfor;

import com.sdk.poibase.model.HttpResultBase;

public class DestinationPointInfo extends HttpResultBase {
}
