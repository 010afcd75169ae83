/*
 * Singleton StatusBar that makes the status bar icons of a context's activity dark or light. Each
 * call resolves the real activity, skips it when null or destroyed, then tries the Flyme check,
 * then MIUI, then falls back to the stock path through a RomAction.
 */
package com.weldavel.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.weldavel.statusbar.helper.ContextHelper;
import com.weldavel.statusbar.helper.OSHelper;
import com.weldavel.statusbar.impl.RomActionImpl;
import com.weldavel.statusbar.listener.RomAction;
import com.weldavel.statusbar.listener.StatusBar;

public class FitStatusBar implements StatusBar {

    /**
     * The holder class is initialised only when get first reads INSTANCE, so the instance is
     * created lazily, and class initialisation makes that creation thread-safe.
     */
    static class SingletonHolder {
        static StatusBar INSTANCE = new FitStatusBar();
    }

    public static StatusBar get() {
        return SingletonHolder.INSTANCE;
    }

    //得到监听器
    private final RomAction action = new RomActionImpl();

    private FitStatusBar() {
    }

    @Override
    public void fitDark(Context context) {
        fit(context, true);
    }

    @Override
    public void fitLight(Context context) {
        fit(context, false);
    }

    private void fit(Context context, boolean dark) {
        Activity activity = ContextHelper.getRealActivity(context);
        if (!isLegal(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (OSHelper.isFlyme()) {
            action.fitFlyme(window, dark);
        } else if (OSHelper.isMIUI()) {
            action.fitMIUI(window, dark);
        } else {
            action.fitRaw(window, dark);
        }
    }

    private boolean isLegal(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older versions accept any non-null
        // activity.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
