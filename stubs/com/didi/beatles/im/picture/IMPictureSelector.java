/*
 * Stand-in for the IM SDK's picture selector: opens the system camera for a result; its picture
 * comes back as the camera gives it (no picker, resizing or compression here).
 */
package com.didi.beatles.im.picture;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public final class IMPictureSelector {

    private final Activity activity;

    private IMPictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static IMPictureSelector create(Activity activity) {
        return new IMPictureSelector(activity);
    }

    public IMPictureSelector openCamera() {
        return this;
    }

    public IMPictureSelector maxImageSize(int kb) {
        return this;
    }

    public IMPictureSelector glideOverride(int width, int height) {
        return this;
    }

    public IMPictureSelector compress(boolean compress) {
        return this;
    }

    public IMPictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
