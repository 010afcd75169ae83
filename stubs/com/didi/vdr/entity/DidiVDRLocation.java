/*
 * Stand-in for the VDR engine's dead-reckoned fix; src tags how it was made (1, 2 and 5 are the
 * ones the fused provider takes).
 */
package com.didi.vdr.entity;

public class DidiVDRLocation {
    public int src;
}
