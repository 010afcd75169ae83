/*
 * Stand-in for the face base SDK's answer envelope of the newer services; the face services'
 * callbacks name it as the type their answer is read into.
 */
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

public class NewBaseResult<T> implements Serializable {
}
