/*
 * Shows a modal guide dialog with a looping Lottie animation and a "don't show again" checkbox.
 * The static needShow method reads preferences and a remote toggle experiment to decide whether
 * enough time has passed since the last display. show records the display time and reports an
 * exposure; dismiss saves the opt-out if the box is ticked. Cancel only dismisses, while confirm
 * opens the experiment's URL in a web page when it is non-empty and then dismisses; both report a
 * click event. Back presses and outside touches do not close it.
 */
package com.didi.nav.driving.entrance.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class SettingGuideDialog extends AppCompatDialog implements View.OnClickListener {
    private View rootView;
    /**
     * Package-visible; dismiss reads it to decide whether to save the opt-out.
     */
    CheckBox checkBox;
    private static final String TAG = "SettingGuideDialog";

    public SettingGuideDialog(Context context) {
        super(context, R.style.DriverSetting_Guidance_Dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent, so the root's layout params are dropped; onCreate sets the
        // window size instead.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.driversetting_guidance_dialog_view, null, false);
        setContentView(rootView);

        checkBox = rootView.findViewById(R.id.not_show);
        View cancel = rootView.findViewById(R.id.cancel);
        View confirm = rootView.findViewById(R.id.confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lottie_anim);
        lottieAnimationView.setImageAssetsFolder("haitun_entrance_setting_guide/");
        lottieAnimationView.setAnimation("setting_guide.json");
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams param = window.getAttributes();
            // The width is fixed at 280 dp converted to pixels, and the height wraps the content.
            param.width = UtilsFunction.dip(getContext(), 280);
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(param);
            // 设置居中
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show() {
        super.show();
        // Recorded only after super.show, so the reminder interval in needShow counts from this
        // display.
        SelfDrivingPref.getInstance().setDriverSettingGuidanceLastShowTime(System.currentTimeMillis());
        MapNavOmega.add("pub_selfdriving_navi_yd_sw").report();
    }

    public static boolean needShow() {
        // The permanent opt-out is checked before the toggle is queried.
        boolean notShow = SelfDrivingPref.getInstance().notShownDriverSettingGuidance();
        if (notShow) {
            MR2Log.i(TAG, "needShow but notShow ");
            return false;
        }

        IToggle toggle = Apollo.getToggle("map_selfdriving_homepage_quickentrance");
        if (!toggle.allow()) {
            MR2Log.i(TAG, "needShow apollo not open ");
            return false;
        }

        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return false;
        }
        // Measured in minutes: the default 7 * 24 * 60 = 10080 minutes is seven days.
        Integer time = experiment.getParam("next_reminder_time", 7 * 24 * 60);
        if (time == null) {
            return false;
        }

        long lastShow = SelfDrivingPref.getInstance().getDriverSettingGuidanceLastShowTime();
        long currentTimeMillis = System.currentTimeMillis();
        // With the default, the threshold is 10080 * 60 * 1000 = 604,800,000 ms, and the dialog
        // shows again only once strictly more time than that has passed.
        boolean isOverReminderTime = currentTimeMillis - lastShow > time * 60 * 1000;
        MR2Log.i(TAG, "needShow isOverReminderTime =" + isOverReminderTime);
        return isOverReminderTime;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The checkbox state is applied on every dismiss, whichever button closed the dialog.
        if (checkBox.isChecked()) {
            SelfDrivingPref.getInstance().setNotShownDriverSettingGuidance();
        }
    }

    @Override
    public void onClick(View v) {
        // The click event carries type 0 for cancel and 1 for confirm.
        if (v.getId() == R.id.cancel) {
            dismiss();
            MapNavOmega.add("pub_selfdriving_navi_yd_ck")
                .add("type", 0)
                .report();
        } else if (v.getId() == R.id.confirm) {
            IToggle toggle = Apollo.getToggle("map_selfdriving_homepage_quickentrance");
            IExperiment experiment = toggle.getExperiment();
            String param = experiment.getParam("jump_alltools_url", "");
            MR2Log.i(TAG, "click confirm go url =" + param);
            // An empty URL skips the navigation, but the dialog is still dismissed and the click
            // is still reported.
            if (!TextUtils.isEmpty(param)) {
                SelfDrivingProvider.getWebProvider().startDefaultWebActivity(getContext(), param);
            }
            dismiss();
            MapNavOmega.add("pub_selfdriving_navi_yd_ck")
                .add("type", 1)
                .report();
        }
    }
}
