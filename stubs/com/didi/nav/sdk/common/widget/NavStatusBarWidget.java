/*
 * Stand-in for the nav SDK's status bar widget (its package has no first-commit file): the time
 * (HH:mm), whether the voice is on, and a weak-GPS warning, coloured by the skin.
 */
package com.didi.nav.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinLinearLayout;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NavStatusBarWidget extends SkinLinearLayout {

    private final TextView timeView;
    private final TextView voiceView;
    private final TextView gpsView;
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public NavStatusBarWidget(Context context) {
        this(context, null);
    }

    public NavStatusBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.didinavi_nav_status_bar_widget, this);
        timeView = findViewById(R.id.navStatusBarTime);
        voiceView = findViewById(R.id.navStatusBarVoice);
        gpsView = findViewById(R.id.navStatusBarGps);
        updateTime();
    }

    @Override
    public void onSkin(SkinProvider provider) {
        int text = provider.getResourceInt(SkinProvider.STATUS_BAR_TEXT_COLOR, 0);
        if (text != 0) {
            timeView.setTextColor(getResources().getColor(text));
            voiceView.setTextColor(getResources().getColor(text));
        }
        int weak = provider.getResourceInt(SkinProvider.STATUS_BAR_GPS_WEAK_TEXT_COLOR, 0);
        if (weak != 0) {
            gpsView.setTextColor(getResources().getColor(weak));
        }
    }

    public void updateTime() {
        timeView.setText(format.format(new Date()));
    }

    public void setNavVoiceOpen(boolean open) {
        voiceView.setText(open ? R.string.didinav_status_voice_on : R.string.didinav_status_voice_off);
    }

    public void setGpsWeak(boolean weak) {
        gpsView.setVisibility(weak ? VISIBLE : GONE);
    }

    public void onDestroy() {
    }
}
