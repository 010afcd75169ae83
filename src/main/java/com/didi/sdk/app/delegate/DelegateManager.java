/*
 * Holds a process-wide singleton that reads the delegate blacklists once from the boot_monitor
 * SharedPreferences and hands them to the delegate managers. Each list is stored as a
 * semicolon-separated string. It also runs temporary application listeners found through
 * ServiceLoader. init must run before the getters return anything but empty lists.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.initialize.temp.TempApplicationListener;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelegateManager  {

    /**
     * compareAndSet lets only the first init call, even among concurrent ones, run the body.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private DelegateManager() {
    }

    public void init(Application application) {
        if (isInit.compareAndSet(false, true)) {
            try {
                //Application切面启动逻辑
                sApplication = application;
                SharedPreferences sp = application.getSharedPreferences("boot_monitor", Context.MODE_PRIVATE);
                // Defaults to true. If the stored flag is false, init returns before reading any
                // list, so every getter returns an empty list and nothing is blocked in this
                // process.
                boolean isLazyInitFinished = sp.getBoolean("business_lazy_init_finished", true);

                if (!isLazyInitFinished) {
                    return;
                }
                // Written false right after passing the check, so unless something sets it back to
                // true, the next launch skips the blacklists.
                sp.edit().putBoolean("business_lazy_init_finished", false).apply();

                String application_black_list = sp.getString("application_black_list", "");
                String application_special_black_list = sp.getString("application_special_black_list", "");
                String activity_black_list = sp.getString("activity_black_list", "");
                // Gates the special list; see getApplicationSpecialBlackList.
                isApolloHit = sp.getBoolean("is_apollo_hit", false);
                if (application_black_list != null && !application_black_list.isEmpty()) {
                    // For example, "a;b;" splits to ["a","b"], since split drops trailing empty
                    // strings. The result is a fixed-size list.
                    sApplicationBlackList = Arrays.asList(application_black_list.split(";"));
                }
                if (application_special_black_list != null && !application_special_black_list.isEmpty()) {
                    sApplicationSpecialBlackList = Arrays.asList(application_special_black_list.split(";"));
                }
                if (activity_black_list != null && !activity_black_list.isEmpty()) {
                    sActivityBlackList = Arrays.asList(activity_black_list.split(";"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }


    private static class SingletonHolder {
        private static final DelegateManager INSTANCE = new DelegateManager();
    }

    public static DelegateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Application sApplication;

    private List<String> sApplicationBlackList;
    private List<String> sApplicationSpecialBlackList;

    private List<String> sActivityBlackList;

    private Set<TempApplicationListener> sTempListeners = new LinkedHashSet<>();

    private boolean isApolloHit = false;

    ////////////////////////////对外接口////////////////////////////////////
    List<String> getApplicationBlackList() {
        return sApplicationBlackList == null ? Collections.emptyList() : sApplicationBlackList;
    }

    List<String> getApplicationSpecialBlackList(){
        // The special list is returned only when is_apollo_hit was stored as true; otherwise the
        // result is empty.
        return sApplicationSpecialBlackList == null || !isApolloHit ? Collections.emptyList() : sApplicationSpecialBlackList;
    }

    List<String> getActivityBlackList() {
        return sActivityBlackList == null ? Collections.emptyList() : sActivityBlackList;
    }

    public boolean isApolloHit(){
        return isApolloHit;
    }

    /**
     * Returns true when the delegate may start, that is, when the list is missing or lacks menuID.
     * Only the normal list is consulted, not the special one.
     */
    public boolean getApplicationDelegateState(String menuID) {
        return sApplicationBlackList == null || !sApplicationBlackList.contains(menuID);
    }

    public boolean getActivityDelegateState(String menuID) {
        return sActivityBlackList == null || !sActivityBlackList.contains(menuID);
    }

    /**
     * 临时的兼容性桥梁
     */
    public void notifyTempOnCreateMethod(Class<TempApplicationListener> listenerClass) {
        // Keeps only providers whose ServiceProvider alias is "wyc_temp". Each call then runs
        // onCreate on every listener gathered so far, including those added by earlier calls, and
        // skips all of them if init has not yet stored the Application.
        final Iterable<TempApplicationListener> listeners = ServiceLoader.load(listenerClass);

        for (TempApplicationListener listener : listeners) {
            Class temp = listener.getClass();
            ServiceProvider provider = (ServiceProvider) temp.getAnnotation(ServiceProvider.class);
            if (provider != null && "wyc_temp".equals(provider.alias())) {
                sTempListeners.add(listener);
            }
        }

        for (TempApplicationListener listener : sTempListeners) {
            if (sApplication != null) {
                listener.onCreate(sApplication);
            }
        }
    }


}
