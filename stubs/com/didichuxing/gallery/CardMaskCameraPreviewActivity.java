// Stand-in for the gallery SDK's card (ID card outline) camera page: the camera is a device, so it takes no
// picture and ends cancelled.
package com.didichuxing.gallery;

import android.app.Activity;
import android.os.Bundle;

public class CardMaskCameraPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
