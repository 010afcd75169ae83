/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

import android.util.Size;

public abstract class UseCase {

    private final Size targetResolution;
    private final int targetAspectRatio;

    UseCase(Size targetResolution, int targetAspectRatio) {
        this.targetResolution = targetResolution;
        this.targetAspectRatio = targetAspectRatio;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }
}
