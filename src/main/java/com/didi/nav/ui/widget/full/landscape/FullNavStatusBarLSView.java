/*
 * A landscape status-bar strip that shows a 24-hour clock and a battery indicator, both inflated
 * from one layout in the constructor. The clock is set once during inflation and afterwards
 * changes only when a caller invokes onActionTimeTick, so the owner must call it on each time
 * tick. onSkin recolours the clock text, and onDestory passes teardown on to the battery view.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.nav.sdk.common.widget.full.NavStatusBarBatteryView;
import com.didi.nav.sdk.common.widget.skin.SkinLinearLayout;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullNavStatusBarLSView extends SkinLinearLayout {
    private TextView navStatusBarTime;
    private NavStatusBarBatteryView navStatusbarBatteryView;
    /**
     * The pattern gives 24-hour hours and minutes, so 9:05 pm shows as 21:05.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    public FullNavStatusBarLSView(Context context) {
        this(context, null);
    }

    public FullNavStatusBarLSView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavStatusBarLSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.didinavi_full_landscape_statusbar_view, this);
        this.navStatusBarTime = (TextView) findViewById(R.id.navStatusBarTime);
        this.navStatusbarBatteryView = (NavStatusBarBatteryView) findViewById(R.id.navStatusbarBatteryView);
        // Filling the clock here means the view never appears with an empty time before the first
        // external tick.
        onActionTimeTick();
    }

    @Override
    public void onSkin(SkinProvider provider) {
        super.onSkin(provider);
        // The provider maps the key to a colour resource id, and 0 is the second argument passed
        // for it, which getColor then turns into the actual colour.
        this.navStatusBarTime.setTextColor(getResources().getColor(provider.getResourceInt("statusBarTextColor", 0)));
    }

    public void onActionTimeTick() {
        this.navStatusBarTime.setText(this.sdf.format(new Date(System.currentTimeMillis())));
    }

    public void onDestory() {
        this.navStatusbarBatteryView.onDestory();
    }
}
