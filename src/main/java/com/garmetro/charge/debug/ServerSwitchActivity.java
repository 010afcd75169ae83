/*
 * Debug screen that shows which of four numbered server modes the app uses and lets a developer
 * switch between them. onCreate copies the stored mode from EnvSet into mCurrentServerMode before
 * setupView fills the current-mode label, the domain text for each mode and the build info. Each
 * mode button calls switchMode, which writes the new mode back to EnvSet and shows a dialog whose
 * confirm button logs the user out.
 */
package com.garmetro.charge.debug;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.util.ToastHelper;
import com.didi.thanos.weex.debug.DebugSwitch;
import com.weldavel.biz_core.model.EnvSet;
import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.weldavel.biz_core.ui.widget.toolbar.DefaultWhiteTopBarHolder;
import com.garmetro.charge.R;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.widget.BaseDialog;

public class ServerSwitchActivity extends BaseActivity {

    /**
     * Local copy of the EnvSet mode. switchMode compares each tap against it and updates it, so a
     * second tap on the same button only shows a toast.
     */
    private int mCurrentServerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_switch);
        // Read before setupView because the label switch there depends on it.
        mCurrentServerMode = EnvSet.getInstance().getServerMode();
        setupView();
    }

    @Override
    protected View onCreateTopBar(ViewGroup container) {
        return new DefaultWhiteTopBarHolder(container, this, getResources().getString(R.string.dev_entrance)).getView();
    }

    private void setupView() {

        TextView nowMode = findViewById(R.id.current_mode);
        // 1 = release, 2 = sandbox, 3 = test, 4 = dev
        switch (mCurrentServerMode) {
            case 1:
                nowMode.setText(String.format(getString(R.string.now_state), getString(R.string.release_mode)));
                break;
            case 2:
                nowMode.setText(String.format(getString(R.string.now_state), getString(R.string.sandbox_mode)));
                break;
            case 3:
                nowMode.setText(String.format(getString(R.string.now_state), getString(R.string.test_mode)));
                break;
            case 4:
                nowMode.setText(String.format(getString(R.string.now_state), getString(R.string.dev_mode)));
                break;
            default:
                // Any stored value outside 1 to 4, for example 0, still gets a label instead of
                // leaving the text empty.
                nowMode.setText(String.format(getString(R.string.now_state), "未知"));
                break;
        }


        TextView onlineApiDc = (TextView) findViewById(R.id.online_api_content_dc);
        String domainOnline = "https://energy.charge.example";
        // The same dc_api format is filled with each mode's domain, so the four text blocks differ
        // only in the domain string.
        onlineApiDc.setText(getString(R.string.dc_api, domainOnline));

        View switchOnlineButton = findViewById(R.id.switch_online_button);
        // Each button passes its mode number and matching message; the number must follow the same
        // numbering as the label switch above.
        switchOnlineButton.setOnClickListener(v -> switchMode(1, getString(R.string.switch_to_release)));

        TextView sandboxApiDc = (TextView) findViewById(R.id.sandbox_api_content_dc);
        String domainSandbox = "https://energy-pre.charge.example";
        sandboxApiDc.setText(getString(R.string.dc_api, domainSandbox));

        View switchSandboxButton = findViewById(R.id.switch_sandbox_button);
        switchSandboxButton.setOnClickListener(v -> switchMode(2, getString(R.string.switch_to_sandbox)));

        TextView testApiDc = (TextView) findViewById(R.id.test_api_content_dc);
        String domainTest = "http://gw-test.charge.example";
        testApiDc.setText(getString(R.string.dc_api, domainTest));

        View switchTestButton = findViewById(R.id.switch_test_button);
        switchTestButton.setOnClickListener(v -> switchMode(3, getString(R.string.switch_to_test)));

        TextView devApiDc = (TextView) findViewById(R.id.dev_api_content_dc);
        String domainDev = "http://gw-dev.charge.example";
        devApiDc.setText(getString(R.string.dc_api, domainDev));

        View switchDevButton = findViewById(R.id.switch_dev_button);
        switchDevButton.setOnClickListener(v -> switchMode(4, getString(R.string.switch_to_dev)));

        Button thanosTest = (Button) findViewById(R.id.btn_thanos_test);
        // Read once while the view is built, so the button text shows the value from that moment.
        thanosTest.setText("Thanos Env:" + EnvSet.getThanosEnv());
        DebugSwitch.attachView(thanosTest);

        TextView versionCode = (TextView) findViewById(R.id.version_info);
        String build = "2405311749";
        int via = 1201050805;
        String version = "1.5.8";

        // Arguments fill product_version_info in the order version, via, build; the package id and
        // branch note are appended afterwards on their own lines.
        versionCode.setText(getString(R.string.product_version_info, version, via, build));
        String id = "com.garmetro.charge";
        versionCode.append("\n" + id);
        versionCode.append("\nfeature/1.5.8 b0e09f7 1.修改登录提示文案。");
    }

    private void switchMode(int mode, String modeDesc) {
        // Tapping the mode already active, for example mode 2 while on sandbox, only toasts the
        // message and stores nothing.
        if (mCurrentServerMode == mode) {
            ToastHelper.showShortCompleted(ServerSwitchActivity.this, modeDesc);
            return;
        }
        mCurrentServerMode = mode;
        // The new mode is stored before the dialog is shown, and logout happens only from the
        // confirm button. The current-mode label is set only in setupView and is not updated here.
        EnvSet.getInstance().setServerMode(mode);

        final BaseDialog dialog = new BaseDialog(ServerSwitchActivity.this);
        dialog.setDialogTitle(modeDesc);
        // Confirm dismisses the dialog first, then logs out through LoginController with this
        // activity.
        dialog.setPositiveButton(getString(R.string.confirm), v -> {
            dialog.dismiss();
            LoginController.getInstance().logout(ServerSwitchActivity.this);
        });
        dialog.show();
    }
}
