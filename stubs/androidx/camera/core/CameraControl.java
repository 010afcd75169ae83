/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

public interface CameraControl {

    /**
     * Returns nothing here; CameraX returns a ListenableFuture.
     */
    void enableTorch(boolean torch);

    void setZoomRatio(float ratio);

    void startFocusAndMetering(FocusMeteringAction action);
}
