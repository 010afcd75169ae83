/*
 * Serves as the base for application-level plug-ins: onCreate stores the Application for
 * subclasses, and menuID tags which business entry the delegate belongs to, so the manager can
 * match it against blacklists. Process checks delegate to ApplicationCompat.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ApplicationCompat;

/**
 * Application代理类
 */
public abstract class ApplicationDelegate {
    protected Application mDIDIBaseApplication;

    /**
     * 在Application的onCreate()方法中调用
     */
    public void onCreate(Application app) {
        // Subclasses that override onCreate must call super, or mDIDIBaseApplication stays null.
        this.mDIDIBaseApplication = app;

    }


    public boolean isMainProcess(Context context) {
        return isMainProcess(context, android.os.Process.myPid());
    }

    static public String getCurProcessName(Context context) {
        return ApplicationCompat.currentProcessName(context);
    }

    static public boolean isMainProcess(Context context, final int pid) {
        return ApplicationCompat.isMainProcess(context);
    }



    /**
     * Assigned by ApplicationDelegateManager when the delegate is loaded, and used as the key for
     * blacklist lookups.
     */
    private String menuID;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(final String menuID) {
        this.menuID = menuID;
    }

}
