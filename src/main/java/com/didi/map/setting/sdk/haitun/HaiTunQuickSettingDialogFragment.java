/*
 * Shows a quick-settings dialog with toggles for traffic, TTS broadcast type and map direction,
 * plus a path-preference panel. showDialog packs the display options into arguments and holds the
 * new instance weakly so closeDialog can dismiss it. initViews snapshots the stored traffic,
 * broadcast, view-model and TTS values. Each click edits newMapSettingData or the TTS type,
 * restarts the base timer, and closes the dialog when the path-preference panel is hidden.
 * onDestroy compares the edits with the snapshot, reports each changed setting, sends a local
 * broadcast for it and saves a changed TTS type through the storage.
 */
package com.didi.map.setting.sdk.haitun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.BaseQuickSettingDialogFragment;
import com.didi.map.setting.sdk.HaiTunSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingViewUtils;
import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceView;

import java.lang.ref.WeakReference;

public class HaiTunQuickSettingDialogFragment extends BaseQuickSettingDialogFragment implements PathPreferenceView.OperationListener {

    private PathPreferenceView mPathPreferenceLayout;

    /**
     * Read from the "isFastNavi" argument in initViews and false until then;
     * startAllSettingActivity forwards it too.
     */
    private boolean isFastNav;
    /**
     * TTS type being edited: 0 detail, 1 brief, 2 mute. It is written to storage only in
     * onDestroy, and only when it differs from the stored value.
     */
    private int mCurrentTTSType;
    /**
     * Before-values read from local data in initViews; onDestroy reports and broadcasts a setting
     * only when newMapSettingData differs from these.
     */
    private boolean mOriginIsTraffic;
    private boolean mOriginBroadCast;
    private int mOriginViewModel;

    /**
     * Assigned only in landscape, which is why the skin code checks it for null.
     */
    private View mViewLayout;

    private static final String TAG = "HaiTunQuickSettingDialogFragment";

    /**
     * Weak, so the static field does not keep a dismissed dialog alive; it tracks only the most
     * recently shown instance.
     */
    private static WeakReference<HaiTunQuickSettingDialogFragment> sDialogFragment;

    public static void showDialog(FragmentActivity fragmentActivity, boolean night, String tag, boolean useFullScreen, boolean isHideNavigation,
                                  boolean isFastNavi, String tripID, int width, int leftMargin) {
        if (fragmentActivity == null) {
            return;
        }

        // bizType and isUseStorage are the same fixed values on every call; the other keys carry
        // the parameters through to the fragment.
        Bundle args = new Bundle();
        args.putBoolean("is_night", night);
        args.putString("tag", tag);
        args.putBoolean("fullscreen", useFullScreen);
        args.putBoolean("isHideNavigation", isHideNavigation);
        args.putBoolean("isUseStorage", true);
        args.putInt("bizType",30023);
        args.putBoolean("isFastNavi",isFastNavi);
        args.putString("tripId", tripID);
        args.putInt("view_width", width);
        args.putInt("left_margin", leftMargin);


        HaiTunQuickSettingDialogFragment dialogFragment = new HaiTunQuickSettingDialogFragment();
        sDialogFragment = new WeakReference<>(dialogFragment);
        dialogFragment.setArguments(args);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
    }

    public static void closeDialog() {
        // Dismisses the tracked dialog if it is still alive and clears the reference either way,
        // so a second call does nothing.
        if(sDialogFragment != null) {
            HaiTunQuickSettingDialogFragment dialogFragment = sDialogFragment.get();
            if(dialogFragment != null) {
                dialogFragment.dismiss();
            }
            sDialogFragment = null;
        }
    }

    @Override
    protected int getResLayout() {
        return isLandscape ? R.layout.haitun_quick_setting_dialog_landscape_layout : R.layout.haitun_quick_setting_dialog_layout;
    }

    @Override
    protected void startAllSettingActivity() {
        // Forwards isFastNav, which initViews has already set from the arguments.
        HaiTunSettingNavigationActivity.startMapSettingActivity(getActivity(),tag,true, bizType,true, isFastNav);
    }

    @Override
    protected void initViews() {
        // Runs the base setup first; everything below looks views up in mRoot and reads
        // mSettingStorage.
        super.initViews();

        mRoot.findViewById(R.id.map_quick_setting_navvoice).setVisibility(View.GONE);

        if (isLandscape) {
            View mShadowView = mRoot.findViewById(R.id.shadow_view_layout);
            // A clickable view consumes touches, so taps on the shadow area do not reach what lies
            // beneath. The shadow is sized 20 dp (through dp2px) wider than mViewWidth and offset
            // by mLeftMargin.
            mShadowView.setClickable(true);
            mViewLayout = mRoot.findViewById(R.id.map_quick_setting_view_layout);
            int extraWidth = MapSettingViewUtils.dp2px(getContext(),20);
            MapSettingViewUtils.updateViewSize(mShadowView, true, mViewWidth + extraWidth, -3);
            MapSettingViewUtils.updateMargin(mShadowView, true, mLeftMargin, -3, -3, -3);
        }

        Bundle args = getArguments();
        // Without arguments isFastNav stays false and the full layout is shown.
        if (args != null) {
            isFastNav = args.getBoolean("isFastNavi", false);
        }

        mPathPreferenceLayout = (PathPreferenceView) mRoot.findViewById(R.id.path_preference_layout);
        mPathPreferenceLayout.setSettingStorage(mSettingStorage, isNight, 2);

        // In fast navigation the path-preference panel is hidden, so isPathPreferVisible returns
        // false and every quick toggle dismisses the dialog right after its click.
        if (isFastNav) {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setVisibility(View.GONE);
            mPathPreferenceLayout.setVisibility(View.GONE);
            mRoot.findViewById(R.id.map_quick_setting_window_line).setVisibility(View.GONE);
        } else {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        // The listener is registered even when the panel is hidden; onDestroy cancels it.
        mPathPreferenceLayout.setOnOperationListener(this);

        // These snapshots are the before-values onDestroy compares against. initDefaultNavVoice
        // displays mCurrentTTSType, so it relies on this step having run first.
        mOriginIsTraffic = mSettingStorage.getMapSettingDataFromLocal().traffic;
        mOriginBroadCast = mSettingStorage.getMapSettingDataFromLocal().broadCast;
        mCurrentTTSType = mSettingStorage.getNavTTSBroadcastType();
        mOriginViewModel = mSettingStorage.getMapSettingDataFromLocal().viewModel;
    }

    @Override
    protected void initDefaultSkin() {
        TextView windowCloseText = (TextView) mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View window_line = mRoot.findViewById(R.id.map_quick_setting_window_line);
        // The dim amount is 0.4 at night and 0.5 by day; the changed attributes only take effect
        // through setAttributes at the end.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (isNight) {
            // mViewLayout exists only in landscape, where it gets the rounded background; portrait
            // colours the bottom view instead.
            if(isLandscape && mViewLayout != null) {
                mViewLayout.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_night);
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            }
            windowCloseText.setTextColor(Color.parseColor("#FFADADAD"));
            window_line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_night_selector_ht);
            lp.dimAmount = 0.4f;
        } else {
            if(isLandscape && mViewLayout != null) {
                mViewLayout.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_day);
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            }
            windowCloseText.setTextColor(Color.parseColor("#FF000000"));
            window_line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_day_selector_ht);
            lp.dimAmount = 0.5f;
        }
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initDefaultOpenTraffic() {
        final ImageView imageView = (ImageView) mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if (isNight) {
            imageView.setImageResource(R.drawable.map_quick_setting_traffic_selector_night_ht);
        } else {
            imageView.setImageResource(R.drawable.map_quick_setting_traffic_selector_day_ht);
        }

        // The selected state drives both the selector icon and the text colour, keeping them in
        // step with newMapSettingData.traffic.
        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        imageView.setSelected(newMapSettingData.traffic);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click restarts the base timer, flips the selection and stores it in
                // newMapSettingData. It closes the dialog unless the path-preference panel is
                // showing; the change is only reported in onDestroy.
                reStartTimerTask();

                boolean selected = v.isSelected();
                v.setSelected(!selected);
                newMapSettingData.traffic = v.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
                if(!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initDefaultNavVoice() {
        final ImageView ttsTypeView = (ImageView) mRoot.findViewById(R.id.map_quick_setting_icon_tts_type);
        updateTTSTypeIcon(ttsTypeView);
        final TextView ttsTypeText = (TextView) mRoot.findViewById(R.id.map_quick_setting_text_tts_type);
        // 0 shows detail, 1 brief and any other value mute; for example, a stored 2 shows the mute
        // label.
        ttsTypeText.setText(mCurrentTTSType == 0 ? R.string.nav_tts_type_detail :
                (mCurrentTTSType == 1) ? R.string.nav_tts_type_brief : R.string.nav_tts_type_mute);
        updateTextColor(ttsTypeText, isNight, true);
        // The view's tag holds the current type so the click handler can read it back and advance
        // it.
        ttsTypeView.setTag(mCurrentTTSType);

        ttsTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartTimerTask();
                updateTTSTypeImgAndText(ttsTypeText, (ImageView) v);
                if(!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 更新 TTS 播报类型图标
     */
    private void updateTTSTypeIcon(ImageView ttsTypeView) {
        // Types outside 0 to 2 match no case and leave the previous icon in place.
        if (isNight) {
            switch (mCurrentTTSType) {
                case 0:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_night_ht);
                    break;
                case 1:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_night_ht);
                    break;
                case 2:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_night_ht);
                    break;
            }
        } else {
            switch (mCurrentTTSType) {
                case 0:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_day_ht);
                    break;
                case 1:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_day_ht);
                    break;
                case 2:
                    ttsTypeView.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_day_ht);
                    break;
            }
        }
    }

    private void updateTTSTypeImgAndText(TextView textView, ImageView imageView) {
        // Reads the Integer tag set in initDefaultNavVoice and steps the cycle 0 to 1, 1 to 2, 2
        // to 0, updating tag and mCurrentTTSType together. A tag outside 0 to 2 changes neither,
        // though the icon and colour are still refreshed.
        int ttsType = (int) imageView.getTag();
        switch (ttsType) {
            // 当前播报类型为详细，点击更新为简洁播报
            case 0:
                textView.setText(R.string.nav_tts_type_brief);
                imageView.setTag(1);
                mCurrentTTSType = 1;
                break;
            // 当前播报类型为简洁，点击更新为静音播报
            case 1:
                textView.setText(R.string.nav_tts_type_mute);
                imageView.setTag(2);
                mCurrentTTSType = 2;
                break;
            // 当前播报类型为静音，点击更新为详细播报
            case 2:
                textView.setText(R.string.nav_tts_type_detail);
                imageView.setTag(0);
                mCurrentTTSType = 0;
                break;
        }
        updateTTSTypeIcon(imageView);
        updateTextColor(textView, isNight, true);
    }

    @Override
    protected void updateTextColor(TextView textView, boolean isNight, boolean isNormal) {
        // The isNight parameter shadows the field and picks the colour list; the selected state
        // picks the colour within that list.
        textView.setTextColor(isNight ? getResources().getColorStateList(R.color.map_quick_setting_text_color_night_selector_ht) :
                getResources().getColorStateList(R.color.map_quick_setting_text_color_day_selector_ht));
        textView.setSelected(isNormal);
    }
    
    @Override
    protected void initDefaultDirection() {
        mDirectionImg = (ImageView) mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = (TextView) mRoot.findViewById(R.id.map_quick_setting_text_direction);

        if (isNight) {
            mDirectionText.setTextColor(Color.parseColor("#FF4080FF"));
            // viewModel 1 is shown as follow-car and any other value as north-up.
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_night_ht
                    : R.drawable.map_quick_setting_direction_north_selector_night_ht);
        } else {
            mDirectionText.setTextColor(Color.parseColor("#FF3344FF"));
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_day_ht : R.drawable.map_quick_setting_direction_north_selector_day_ht);
        }

        mDirectionText.setText(newMapSettingData.viewModel == 1 ? R.string.map_setting_direction_follow_car : R.string.map_setting_direction_always_north);

        mDirectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartTimerTask();
                // Clicks toggle between 1 and 2: from 1 it becomes 2, and from anything else, e.g.
                // 0, it becomes 1.
                if (newMapSettingData.viewModel == 1) {
                    //跟随车头——>正北朝上
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);
                    newMapSettingData.viewModel = 2;
                } else {
                    //正北朝上——>跟随车头
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);
                    newMapSettingData.viewModel = 1;
                }

                if(!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 偏好设置界面是否可见
     */
    private boolean isPathPreferVisible() {
        // A missing panel counts as hidden, so toggles then dismiss the dialog.
        if (mPathPreferenceLayout == null) {
            return false;
        }
        if(mPathPreferenceLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Detaches the panel's listener and calls its onDestroy before the settings are compared.
        if (mPathPreferenceLayout != null) {
            mPathPreferenceLayout.cancelOperationListener();
            mPathPreferenceLayout.onDestroy(getContext());
        }
        if (newMapSettingData != null) {
            // For each of traffic, broadcast and view model that differs from the snapshot,
            // reports a before/after event and sends a local broadcast tagged with that setting.
            // The before-value in the report comes from the base class's isLastTrafficOpen,
            // isLastVoiceOpen and mLastDirectionMode, not from the snapshot used for the
            // comparison.
            if (mOriginIsTraffic != newMapSettingData.traffic) {
                MapSettingOmega.add("com_mapSet_lkkg_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastTrafficOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.traffic ? "true" : "false")
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            if (mOriginBroadCast != newMapSettingData.broadCast) {
                MapSettingOmega.add("com_mapSet_bbyy_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastVoiceOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.broadCast ? "true" : "false")
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "voice");
                // The voice and TTS broadcasts also carry from=quick; the traffic and direction
                // ones do not.
                intent.putExtra("from", "quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            if (mOriginViewModel != newMapSettingData.viewModel) {
                MapSettingOmega.add("com_mapSet_ctfx_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", getReportDirection(mLastDirectionMode))
                        .add("type_after", getReportDirection(newMapSettingData.viewModel))
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

        }

        // TTS is compared with the stored value rather than a snapshot. It is saved through the
        // storage before the report and broadcast, so receivers read the new type.
        if (mCurrentTTSType != mSettingStorage.getNavTTSBroadcastType()) {
            mSettingStorage.setNavTTSBroadcastType(mCurrentTTSType);

            MapSettingOmega.add("pub_map_selfdriving_navi_broadcast_mode_bt")
                    .add("passenger_id", getDriverID())
                    .add("type", mCurrentTTSType)
                    .add("refer", 0)
                    .add("from_page", tag)
                    .report();

            Intent intent = new Intent();
            intent.setAction("android.intent.action.SettingDirectionReceiver");
            intent.putExtra("setting_nav_tag", "tts_broadcast_type");
            intent.putExtra("from", "quick");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        // Base teardown runs last, after all comparisons have read newMapSettingData.
        super.onDestroy();
    }

    @Override
    public void onOperation() {
        // Any operation in the path-preference panel restarts the timer, the same as a click on a
        // quick toggle.
        reStartTimerTask();
    }
}
