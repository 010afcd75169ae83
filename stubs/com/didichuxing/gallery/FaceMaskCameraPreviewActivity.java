// Stand-in for the gallery SDK's face (avatar outline) camera page: the camera is a device, so it takes no
// picture and ends cancelled.
package com.didichuxing.gallery;

import android.app.Activity;
import android.os.Bundle;

public class FaceMaskCameraPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
