/*
 * Re-encodes a liveness capture's RGBA frame through the native compressor into a file, retrying
 * at lower quality while the file stays over a size limit in KB. The three overload pairs do the
 * same work for three PicWithScore types that expose rgba, width and height. Each two-argument
 * form applies the defaults 75, 5, 20 and 500.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.sdk.alphaface.core.BioassayManager;
import com.didichuxing.sdk.alphaface.core.colorliveness.ColorfulLivenessManager;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;

import java.io.File;

public class CompressUtils {

    // lowers the quality step by step until the file is small enough (in KB) or the quality floor is reached
    public static void compressRGBA(File outFile, BioassayManager.PicWithScore picWithScore, int startQuality, int step, int miniQuality, int miniRgbSize) {
        // The do-while always compresses once, even if startQuality is already below miniQuality.
        // With the defaults the qualities tried are 75, 70 and so on down to 20, at most 12
        // passes; after the pass at 20 the quality becomes 15 and the loop ends.
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(picWithScore.rgba, picWithScore.width, picWithScore.height, startQuality, outFile.getAbsolutePath().getBytes(), true);
            // Size is counted in whole KB by integer division, so a 500.9 KB file counts as 500
            // and stops the loop at a 500 limit. A file that was never written has length 0 and
            // also ends the loop.
            startQuality -= step;
        } while (outFile.length() / 1024L > miniRgbSize && startQuality >= miniQuality);
    }

    public static void compressRGBA(File outFile, BioassayManager.PicWithScore picWithScore) {
        compressRGBA(outFile, picWithScore, 75, 5, 20, 500);
    }

    public static void compressRGBA(File outFile, ColorfulLivenessManager.PicWithScore picWithScore, int startQuality, int step, int miniQuality, int miniRgbSize) {
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(picWithScore.rgba, picWithScore.width, picWithScore.height, startQuality, outFile.getAbsolutePath().getBytes(), true);
            startQuality -= step;
        } while (outFile.length() / 1024L > miniRgbSize && startQuality >= miniQuality);
    }

    public static void compressRGBA(File outFile, ColorfulLivenessManager.PicWithScore picWithScore) {
        compressRGBA(outFile, picWithScore, 75, 5, 20, 500);
    }

    public static void compressRGBA(File outFile, ILivenessCallback.PicWithScore picWithScore, int startQuality, int step, int miniQuality, int miniRgbSize) {
        do {
            AlphaFaceFacade.getInstance().getAfNative().compressRGBA(picWithScore.rgba, picWithScore.width, picWithScore.height, startQuality, outFile.getAbsolutePath().getBytes(), true);
            startQuality -= step;
        } while (outFile.length() / 1024L > miniRgbSize && startQuality >= miniQuality);
    }

    public static void compressRGBA(File outFile, ILivenessCallback.PicWithScore picWithScore) {
        compressRGBA(outFile, picWithScore, 75, 5, 20, 500);
    }
}
