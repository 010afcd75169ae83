package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.Skinable;
import com.didi.navi.core.model.NavSpeedInfo;

/**
 * The speed badge: tells whether the section is an average-speed check, dimmed while there is no
 * usable GPS fix or no speed section reported; its host decides whether it shows at all.
 */
public class NavNewSpeedView extends TextView implements Skinable {

    private boolean useAverageSpeed;
    private boolean gpsGood = true;
    private NavSpeedInfo speedInfo;

    public NavNewSpeedView(Context context) {
        this(context, null);
    }

    public NavNewSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSkin(SkinProvider provider) {
        // 0 means the skin gives no resource, and the current background or colour is kept.
        int bg = provider.getResourceInt(SkinProvider.NAV_SPEED_TEXT_LAYOUT_BG_VIEW, 0);
        if (bg != 0) {
            setBackgroundResource(bg);
        }
        int color = provider.getResourceInt(SkinProvider.SPEED_BLUE_TEXT_COLOR, 0);
        if (color != 0) {
            setTextColor(getResources().getColor(color));
        }
    }

    public void setUseAverageSpeed(boolean useAverage) {
        this.useAverageSpeed = useAverage;
        refresh();
    }

    public void updateSpeed(boolean hasGps, NavSpeedInfo info) {
        this.gpsGood = hasGps;
        this.speedInfo = info;
        refresh();
    }

    /** Status 0 is a lost fix; any other status is a usable one. */
    public void updateGpsStatus(int gpsStatus) {
        this.gpsGood = gpsStatus != 0;
        refresh();
    }

    public void resetGpsSpeedStatus() {
        // The reset counts as a good fix, but with no speed info the badge stays dimmed.
        gpsGood = true;
        speedInfo = null;
        refresh();
    }

    private void refresh() {
        // The text depends only on useAverageSpeed; no speed number is shown.
        setText(useAverageSpeed ? "均速" : "km/h");
        // The badge is full strength only with a good fix and speed info present. updateGpsStatus
        // keeps the last speed info.
        setAlpha(gpsGood && speedInfo != null ? 1f : 0.4f);
    }
}
