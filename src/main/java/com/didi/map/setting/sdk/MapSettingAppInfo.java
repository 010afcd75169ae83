package com.didi.map.setting.sdk;

import android.graphics.drawable.Drawable;

/** A navigation app the driver can choose: the built-in one ("local") or an installed map app. */
public class MapSettingAppInfo {
    public String appLabel;
    public Drawable appIcon;
    /**
     * This value is shown as the selection and saved as naviType.
     */
    public String pkgName;
    public String activityName;
}
