/*
 * Stand-in for the face base SDK's plain answer type: what the old log uploader reads back (it
 * only tells success from failure).
 */
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

public class BaseInnerResult implements Serializable {
}
