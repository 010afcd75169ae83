package com.didichuxing.bigdata.dp.locsdk;

/**
 * One candidate position of the locating engine with its confidence and transition probability.
 */
public class LocData {
    /**
     * The record gives longitude before latitude.
     */
    public double lon;
    public double lat;
    public int accuracy;
    public double confidence;
    public double transprob;
}
