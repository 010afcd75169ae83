/*
 * Holds a tracking id as a string constant for callers to share.
 */
package com.valrelin.function.constants;

public class TrackConstants {

    public final static String RAVEN_ID = "1320";

}
