/*
 * Shows the battery charge as a whole percentage. The view registers for the sticky
 * battery-changed broadcast while it is being built, so the current level appears at once and each
 * later broadcast updates the text. onDestory must be called to drop that registration, because it
 * is held by the application context and not by the view.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.TextView;

/** The battery level in the landscape status bar, kept up to date from the system's battery broadcast. */
public class NavStatusBarBatteryView extends TextView {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
        }
    };

    public NavStatusBarBatteryView(Context context) {
        this(context, null);
    }

    public NavStatusBarBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For this sticky broadcast, registerReceiver returns the last battery intent, or null,
        // and that intent sets the first text; the application context must also be used to
        // unregister.
        update(context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    private void update(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // An invalid level or scale leaves the previous text as it is, and a zero scale is never
        // used as a divisor.
        if (level >= 0 && scale > 0) {
            // Integer percentage: a level of 45 on a scale of 50 gives 45 * 100 / 50 = 90%.
            setText(level * 100 / scale + "%");
        }
    }

    public void onDestory() {
        getContext().getApplicationContext().unregisterReceiver(receiver);
    }
}
