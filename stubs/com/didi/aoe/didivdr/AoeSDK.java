/*
 * Stand-in for the AoE VDR model SDK (the on-device dead-reckoning models): names the model
 * versions that TCNVersionSelector maps its TCN engine versions to; no model is loaded here.
 */
package com.didi.aoe.didivdr;

public class AoeSDK {
    public enum Version {
        NINTH_MODEL,
        TENTH_MODEL
    }
}
