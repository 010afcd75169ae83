/*
 * Abstract base for application-level listeners: onCreate stores the Application for subclasses,
 * the process checks hand off to ApplicationCompat, and a menu ID string is kept with a plain
 * getter and setter.
 */
package com.didi.sdk.app.initialize.temp;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ApplicationCompat;

/**
 * Description: 供应用程序继承。
 */
public abstract class TempApplicationListener {

    /**
     * Null until onCreate runs, so subclasses that override onCreate must call super to have it
     * set.
     */
    protected Application mDIDIBaseApplication;

    public void onCreate(Application application) {
        mDIDIBaseApplication = application;
    }

    public boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        return isMainProcess(context, pid);
    }

    public static String getCurProcessName(Context context) {
        return ApplicationCompat.currentProcessName(context);
    }

    public static boolean isMainProcess(Context context, int pid) {
        return ApplicationCompat.isMainProcess(context);
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(final String menuID) {
        this.menuID = menuID;
    }

    private String menuID;
}
