/*
 * Stand-in for the AoE IFX inference runtime (the engine is not here, no model runs): it loads the
 * model file it is given (from a folder or the app's assets) and answers every run with an empty
 * output, i.e. nothing was found.
 */
package com.didi.aoe.runtime.ifx;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

public class Interpreter {

    private byte[] model;

    /** The model file modelName in the folder modelDir. */
    public Interpreter(String modelDir, String modelName, int device, Object options) {
        try {
            model = Files.readAllBytes(new File(modelDir, modelName).toPath());
        } catch (IOException | RuntimeException e) {
            model = null;
        }
    }

    /** The model file modelName in the assets folder modelDir. */
    public Interpreter(AssetManager assets, String modelDir, String modelName, int device, Object options) {
        try (InputStream in = assets.open(modelDir + "/" + modelName)) {
            model = in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            model = null;
        }
    }

    public boolean isLoadModelSuccess() {
        return model != null && model.length > 0;
    }

    /** Resizes and normalises the input for the model: nothing to keep, no model runs. */
    public void preTreatment(byte[] image, int width, int height, int dstWidth, int dstHeight,
                             float[] mean, float[] norm, int type) {
    }

    /** Writes nothing to output: the model found nothing. */
    public void run(Object input, ByteBuffer output) {
    }

    /** The shape of the (empty) output: no boxes, no steps. */
    public Tensor getOutputTensor(int index) {
        return new Tensor(new int[]{1, 0, 0});
    }

    public void close() {
        model = null;
    }

    public static final class Tensor {
        private final int[] shape;

        Tensor(int[] shape) {
            this.shape = shape;
        }

        public int[] shape() {
            return shape;
        }
    }
}
