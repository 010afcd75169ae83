/*
 * Stand-in for the AoE SDK's native interface (the engine library is not here): its encryption of
 * a captured frame is not rebuilt, so no encrypted file is written (callers then keep no image).
 */
package com.didi.aoe;

public final class AoeInterface {
    private AoeInterface() {
    }

    public static void encryptToFile(byte[] data, int length, String path) {
    }
}
