package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class FenceInfo implements Serializable {
}
