/*
 * Holds a constant name string under USERAGENT.
 */
package com.didiglobal.rabbit.huc;

public final class Build {

    public static final String USERAGENT = "didihttp";
}
