/*
 * Loads every ApplicationDelegate through loadDelegates, tags each with its menuID, and runs their
 * onCreate at application start, skipping any menuID on the blacklists read from DelegateManager.
 * A delegate on the normal blacklist can be started later through initApplication, one menuID at a
 * time. The blacklist contents and each deferred start are reported as Omega events with
 * report_type 1 and 2. The constructor calls DelegateManager.init before reading the lists,
 * because init is what fills them.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.util.Log;

import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description: 业务初始化（业务插件化管理类）
 */
public class ApplicationDelegateManager extends AbstractDelegateManager<ApplicationDelegate> {

    private Application application;

    private static ApplicationDelegateManager applicationDelegateManager;

    /**
     * Lazy and unsynchronized; the Application from the first call is kept, and later arguments
     * are ignored.
     */
    public static ApplicationDelegateManager getInstance(Application application) {
        if (applicationDelegateManager == null) {
            applicationDelegateManager = new ApplicationDelegateManager(application);
        }
        return applicationDelegateManager;
    }

    /**
     * LinkedHashSet preserves load order, so notifyOnCreateMethod starts delegates in the order
     * they were loaded.
     */
    private Set<ApplicationDelegate> delegates = new LinkedHashSet<>();

    /**
     * Holds menuIDs deferred but still startable through initApplication; each entry is removed
     * once started.
     */
    private Set<String> blackList = new LinkedHashSet<>();

    /**
     * Holds the union of the normal and special lists and never shrinks. Special-list delegates
     * appear only here, so they are skipped at startup and initApplication cannot start them.
     */
    private Set<String> allBlackList = new LinkedHashSet<>();

    private String blockStringTemp = "";

    private ApplicationDelegateManager(Application application) {
        this.application = application;
        blackList.clear();
        // init does its work only once per process, so a second manager would read the same lists.
        DelegateManager.getInstance().init(application);

        try {
            blackList.addAll(DelegateManager.getInstance().getApplicationBlackList());
            allBlackList.addAll(DelegateManager.getInstance().getApplicationBlackList());
            allBlackList.addAll(DelegateManager.getInstance().getApplicationSpecialBlackList());
            // If Omega is not ready yet, the same report is deferred to its init callback.
            if (!allBlackList.isEmpty()) {
                if (OmegaSDK.isInit()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("block_list", allBlackList.toString());
                    map.put("report_type", "1");
                    Omega.trackEvent("tech_boot2_mvp_black", "", map);
                } else {
                    OmegaSDK.setInitListener(new OmegaConfig.IInitListener() {
                        @Override
                        public void initFinished() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("block_list", allBlackList.toString());
                            map.put("report_type", "1");
                            Omega.trackEvent("tech_boot2_mvp_black", "", map);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        loadDelegates(ApplicationDelegate.class, new DelegateListener<ApplicationDelegate>() {
            @Override
            public void onDelegate(String menuID, ApplicationDelegate delegate) {
                delegates.add(delegate);
                delegate.setMenuID(menuID);
            }
        });
    }

    /**
     * Acts only while menuID is still in blackList. It runs onCreate for every delegate carrying
     * that menuID and then removes the menuID. For example, with blackList {"a"}, the first call
     * starts a's delegates and a second call does nothing.
     */
    public void initApplication(String menuID) {
        if (blackList.contains(menuID)) {
            for (ApplicationDelegate appSdk : delegates) {
                if (appSdk.getMenuID().equals(menuID)) {
                    Log.e("ApplicationDelegate", menuID + "拦截初始化");
                    appSdk.onCreate(application);
                    blackList.remove(menuID);

                    Map<String, Object> map = new HashMap<>();
                    map.put("init_triger", menuID);
                    map.put("report_type", "2");
                    Omega.trackEvent("tech_boot2_mvp_black", "", map);
                }
            }
        }
    }


    public String getBlockString() {
        return allBlackList.toString();
    }


    /**
     * Calls each delegate in load order, skipping menuIDs in allBlackList. Each onCreate is
     * wrapped in DiDiLaunching start and end marks keyed by process and class name, and the
     * elapsed milliseconds are logged.
     */
    public void notifyOnCreateMethod() {
        String processName = ApplicationCompat.getProcessName();
        for (ApplicationDelegate app : delegates) {
            String menuID = app.getMenuID();
            if (allBlackList.contains(menuID)) {
                Log.e("ApplicationDelegate", menuID+"再黑名单所以跳过");
                continue;
            }
            long appstart = System.currentTimeMillis();
            String className = app.getClass().getName();
            DiDiLaunching.getInstance().logStart(processName,className, "notifyOnCreateMethod");
            app.onCreate(application);
            DiDiLaunching.getInstance().logEnd(processName,className, "notifyOnCreateMethod");

            Log.e("ApplicationDelegate", menuID+"-"+app.getClass()+"-"+(System.currentTimeMillis()-appstart)+"|");
        }
    }

}
