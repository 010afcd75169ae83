/*
 * Serializable class with no fields, so instances carry no data of their own.
 */
package com.sdk.poibase.model.startpoint;

import java.io.Serializable;

public class CarTypeStartPointInfo implements Serializable {
}
