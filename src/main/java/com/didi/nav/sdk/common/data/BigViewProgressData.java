/*
 * Public mutable pair of a float progress value and a source string, printable through toString.
 */
package com.didi.nav.sdk.common.data;

public class BigViewProgressData {

    public float progress;
    public String source;

    @Override
    public String toString() {
        return "BigViewProgressData{" +
                "progress=" + progress +
                ", source='" + source + '\'' +
                '}';
    }
}
