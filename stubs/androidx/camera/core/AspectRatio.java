/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

public final class AspectRatio {

    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
