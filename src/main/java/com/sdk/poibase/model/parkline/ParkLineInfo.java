package com.sdk.poibase.model.parkline;

import com.sdk.poibase.model.HttpResultBase;

public class ParkLineInfo extends HttpResultBase {
}
