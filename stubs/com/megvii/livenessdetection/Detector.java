/*
 * Stand-in for the face vendor's liveness detector: only its action types (the detector itself
 * runs behind the vendor licence, which is never granted here).
 */
package com.megvii.livenessdetection;

public class Detector {

    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN, DONE, AIMLESS
    }
}
