/*
 * A Fragment that asks for the RECORD_AUDIO permission and stores the outcome. promptPermission
 * makes a runtime request with an explanation banner beside it; it opens a dialog leading to the
 * app's system settings page instead when AssistantPref holds an earlier denial or the device is
 * below Android M. onRequestPermissionsResult stores whether the first result was denied or
 * granted, then passes every result on to the permission provider and to VoiceManager.
 */
package com.didi.map.sdk.assistant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.permission.MapPermissionDescUtil;
import com.didi.map.lib.permission.PermissionAlertDialogFragment;
import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.util.AssistantPref;

public class InvisiblePermissionFragment extends Fragment {
    public static final String DIALOG_TAG_AUDIO_PERMISSION = "dialog_tag_audio_permission";
    /**
     * Request code checked in onRequestPermissionsResult before the denial flag is updated.
     */
    public static final int REQ_AUDIO_PERMISSION = 1004;

    /**
     * The banner is shown both before a runtime request and with the settings dialog; the dialog's
     * dismiss listener hides it.
     */
    public static void showAudioPermissionToast(Activity activity) {
        MapPermissionDescUtil.INSTANCE.showPermissionDesc(activity,"录音权限使用说明","用于为您提供语音规划路线、检索等服务。");
    }

    public void promptPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A stored earlier denial sends the user to the settings dialog instead of making
            // another runtime request.
            if (AssistantPref.getInstance(getContext()).isRecordPermissionDenied()) {
                showPromptAudioPermissionDialog(getActivity());
            } else {
                if (getActivity() != null) {
                    showAudioPermissionToast(getActivity());
                }
                // Requested through this fragment, so the result comes back to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQ_AUDIO_PERMISSION);
            }
        }else {
            // Below Android M there is no runtime request, so only the settings dialog is offered.
            showPromptAudioPermissionDialog(getActivity());
        }
    }

    public void showPromptAudioPermissionDialog(final FragmentActivity activity){
        // A finishing or destroyed activity gets no dialog; the case is only logged.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            PermissionAlertDialogFragment.DialogParams dialogParams = new PermissionAlertDialogFragment.DialogParams();
            dialogParams.title = activity.getString(R.string.dvoice_microphone_setting);
            dialogParams.content = activity.getString(R.string.dvoice_plz_open_microphone_permission);
            dialogParams.desc = activity.getString(R.string.dvoice_plz_open_microphone_permission_second);
            dialogParams.cancelText = "取消";
            dialogParams.confirmText = "确认";
            dialogParams.onDismissListener = new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
                }
            };
            dialogParams.confirmListener = new PermissionAlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(DialogFragment fragment, View button) {
                    // Opens this app's details page in system settings, where the microphone
                    // permission can be changed.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    activity.startActivity(intent);
                    fragment.dismiss();
                }
            };
            dialogParams.cancelListener = new PermissionAlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(DialogFragment fragment, View button) {
                    fragment.dismiss();
                }
            };

            PermissionAlertDialogFragment dialogFragment = PermissionAlertDialogFragment.createInstance(dialogParams);
            // The tag DIALOG_TAG_AUDIO_PERMISSION identifies this dialog in the activity's
            // fragment manager.
            dialogFragment.show(activity.getSupportFragmentManager(), DIALOG_TAG_AUDIO_PERMISSION);

            showAudioPermissionToast(activity);
        }else {
            NaviAssistantLogger.getInstance().log2sd("InvisiblePerm", "showPromptAudioPermissionDialog no activity");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQ_AUDIO_PERMISSION){
            // Only the first permission and result are checked. A denial sets the stored flag to
            // true and a grant sets it to false, so after a later grant promptPermission makes
            // runtime requests again.
            if(permissions.length > 0) {
                if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissions[0])) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if(getContext() != null) {
                            AssistantPref.getInstance(getContext()).setRecordPermissionDenied(true);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AssistantPref.getInstance(getContext()).setRecordPermissionDenied(false);
                    }
                }
            }
        }

        // Forwarded for every request code, not only REQ_AUDIO_PERMISSION, and after the stored
        // flag has been updated.
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if(permissionProvider != null) {
            permissionProvider.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

        VoiceManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
