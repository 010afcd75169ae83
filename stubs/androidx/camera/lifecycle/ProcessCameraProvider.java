/*
 * Stand-in for CameraX (not served by Maven Central): the camera provider. This machine has no
 * camera, so a bound camera delivers no frames by itself; deliverFrame() is the device's side,
 * handing a frame to each bound ImageAnalysis. Zoom is fixed at 1, the flash is the package
 * manager's FEATURE_CAMERA_FLASH.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    private final Context context;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider(context);
        }
        return new DoneFuture<>(instance);
    }

    /**
     * This stub ignores the owner and selector, and lifecycle events never unbind its use cases.
     * CameraX does both: it binds to the owner's lifecycle and the selected lens. Here each call
     * also returns a fresh camera.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        return new DeviceCamera(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
    }

    public synchronized void unbindAll() {
        bound.clear();
    }

    /** The camera's side: hands one frame to each bound analysis; false when none is bound. */
    public static boolean deliverFrame(ImageProxy image) {
        ProcessCameraProvider provider;
        List<UseCase> useCases;
        synchronized (ProcessCameraProvider.class) {
            provider = instance;
        }
        if (provider == null) {
            return false;
        }
        synchronized (provider) {
            useCases = new ArrayList<>(provider.bound);
        }
        boolean delivered = false;
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                delivered |= ((ImageAnalysis) useCase).deliver(image);
            }
        }
        return delivered;
    }

    private static final class DeviceCamera implements Camera, CameraInfo, CameraControl, ZoomState {
        private final boolean hasFlash;
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(this);
        private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);

        DeviceCamera(boolean hasFlash) {
            this.hasFlash = hasFlash;
        }

        @Override public CameraInfo getCameraInfo() { return this; }
        @Override public CameraControl getCameraControl() { return this; }
        @Override public LiveData<ZoomState> getZoomState() { return zoom; }
        @Override public LiveData<Integer> getTorchState() { return torch; }
        @Override public boolean hasFlashUnit() { return hasFlash; }
        /**
         * Always false in this stub, whereas CameraX answers according to the device's
         * capabilities.
         */
        @Override public boolean isFocusMeteringSupported(FocusMeteringAction action) { return false; }
        /**
         * Without a flash this silently does nothing, whereas CameraX fails the future it returns.
         * With a flash, postValue sets the new state later on the main thread.
         */
        @Override public void enableTorch(boolean on) { if (hasFlash) torch.postValue(on ? TorchState.ON : TorchState.OFF); }
        @Override public void setZoomRatio(float ratio) { }
        @Override public void startFocusAndMetering(FocusMeteringAction action) { }
        @Override public float getZoomRatio() { return 1f; }
        @Override public float getMaxZoomRatio() { return 1f; }
        @Override public float getMinZoomRatio() { return 1f; }
    }

    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
        @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
        @Override public boolean isCancelled() { return false; }
        @Override public boolean isDone() { return true; }
        @Override public V get() { return value; }
        @Override public V get(long timeout, TimeUnit unit) { return value; }
    }
}
