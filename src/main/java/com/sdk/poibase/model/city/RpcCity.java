package com.sdk.poibase.model.city;

import java.io.Serializable;

public class RpcCity implements Serializable {
}
