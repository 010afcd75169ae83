package com.sdk.poibase.model.guideinfo;

import com.sdk.poibase.model.HttpResultBase;

public class PoiGuideInfo extends HttpResultBase {
}
