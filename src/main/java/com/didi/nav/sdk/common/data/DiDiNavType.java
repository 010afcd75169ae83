/*
 * String constants naming navigation sources, each a lowercase prefix followed by a hyphen and
 * either native or third.
 */
package com.didi.nav.sdk.common.data;

public class DiDiNavType {
	
	public static final String SOSO_NATIVE = "soso-native";
    public static final String AMAP_NATIVE = "amap-native";
	public static final String AMAP_THIRD = "amap-third";
	public static final String BAIDU_THIRD = "baidu-third";
	public static final String DIDI_NATIVE = "didi-native";
	public static final String SOSO_THIRD = "soso-third";

}
