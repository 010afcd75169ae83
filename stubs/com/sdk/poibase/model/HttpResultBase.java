/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/** Common head of every POI server answer: 0 errno is success. */
public class HttpResultBase implements Serializable {
    public int errno;
    public String errmsg;
}
