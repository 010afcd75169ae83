/*
 * Stand-in for the self-developed face algorithm SDK's facade: the native part's model name
 * (empty without the native library) and its RGBA-to-JPEG compressor, done with the platform's
 * bitmap encoder.
 */
package com.didichuxing.sdk.alphaface.core;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AlphaFaceFacade {

    private static final AlphaFaceFacade INSTANCE = new AlphaFaceFacade();
    private final AfNative afNative = new AfNative();

    public static AlphaFaceFacade getInstance() {
        return INSTANCE;
    }

    public AfNative getAfNative() {
        return afNative;
    }

    public static class AfNative {
        public String getModel() {
            return "";
        }

        /** Writes the RGBA pixels as a JPEG of the quality to the path (its bytes); the last switch is the native encoder's own. */
        public void compressRGBA(byte[] rgba, int width, int height, int quality, byte[] path, boolean nativeSwitch) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
            try (FileOutputStream out = new FileOutputStream(new String(path))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                // the file stays as it was; the caller reads its length
            } finally {
                bitmap.recycle();
            }
        }
    }
}
