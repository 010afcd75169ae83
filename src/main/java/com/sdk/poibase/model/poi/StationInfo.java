package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class StationInfo implements Serializable {
}
