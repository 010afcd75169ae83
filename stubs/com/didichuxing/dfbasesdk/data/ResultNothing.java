/*
 * Stand-in for the face base SDK's empty result: the answer of a service that returns no data.
 */
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

public class ResultNothing implements Serializable {
}
