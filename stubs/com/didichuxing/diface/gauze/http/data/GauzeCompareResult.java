/*
 * Stand-in for the face SDK's mask capture verify's result (the capture pages that read it are absent).
 */
package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

public class GauzeCompareResult implements Serializable {
}
