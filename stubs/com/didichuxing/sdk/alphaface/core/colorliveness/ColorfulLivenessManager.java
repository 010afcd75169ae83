/*
 * Stand-in for the self-developed face algorithm SDK's ColorfulLivenessManager: only its best picture (RGBA pixels
 * with their size), which the face SDK compresses.
 */
package com.didichuxing.sdk.alphaface.core.colorliveness;

public class ColorfulLivenessManager {

    public static class PicWithScore {
        public byte[] rgba;
        public int width;
        public int height;
    }
}
