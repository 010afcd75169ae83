/*
 * Stand-in for the mask capture's camera permission page. It asks for the camera; a refusal ends
 * the capture as a cancel (102). The capture pages behind it and the camera are not in this
 * build, so a granted permission ends it as not available (103).
 */
package com.didichuxing.diface.gauze.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.report.LogReport;
import com.didichuxing.diface.gauze.report.LoggerConstant;

public class DiFaceGauzePermissionActivity extends Activity {

    public static final int CODE_CANCELED = 102;
    public static final int CODE_CAPTURE_UNAVAILABLE = 103;
    private static final int REQUEST_CAMERA = 1;

    public static void start(Context context, DiFaceGauzeConfig config) {
        Intent intent = new Intent(context, DiFaceGauzePermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogReport.getInstance().report(LoggerConstant.DI_GAUZE_ENTER_PERMISSION_ACTIVITY);
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            end(CODE_CAPTURE_UNAVAILABLE);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        end(granted ? CODE_CAPTURE_UNAVAILABLE : CODE_CANCELED);
    }

    private void end(int code) {
        DiFaceGauze.notifyCallback(code);
        finish();
    }
}
