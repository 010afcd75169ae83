/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;
    public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;
    public static final int OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(Size targetResolution, int targetAspectRatio) {
        super(targetResolution, targetAspectRatio);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    /** Hands a camera frame to the analyzer on its executor; returns false when none is set. */
    public boolean deliver(ImageProxy image) {
        final Executor e = executor;
        final Analyzer a = analyzer;
        if (e == null || a == null) {
            image.close();
            return false;
        }
        e.execute(() -> a.analyze(image));
        return true;
    }

    public static final class Builder {
        private Size targetResolution;
        private int targetAspectRatio = -1;

        /**
         * This stub ignores the format and leaves frames as given to deliver(), unlike CameraX,
         * which outputs the requested format.
         */
        public Builder setOutputImageFormat(int format) {
            return this;
        }

        /**
         * Also ignored: every delivered frame is queued on the executor, where CameraX's
         * KEEP_ONLY_LATEST drops frames while the analyzer is busy.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            targetResolution = size;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetResolution, targetAspectRatio);
        }
    }
}
