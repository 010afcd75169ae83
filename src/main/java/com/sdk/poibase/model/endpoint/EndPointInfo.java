package com.sdk.poibase.model.endpoint;

import com.sdk.poibase.model.HttpResultBase;

public class EndPointInfo extends HttpResultBase {
}
