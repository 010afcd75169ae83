/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

public interface Camera {

    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
