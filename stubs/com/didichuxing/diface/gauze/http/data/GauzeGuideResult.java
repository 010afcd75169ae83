/*
 * Stand-in for the face SDK's mask capture guide's result (the capture pages that read it are absent).
 */
package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

public class GauzeGuideResult implements Serializable {
}
