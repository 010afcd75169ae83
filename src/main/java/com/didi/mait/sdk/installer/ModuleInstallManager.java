/*
 * Process-wide entry point for installing single modules on demand. Each install call validates
 * its arguments, then creates and starts a ModuleInstallTask. The task is kept in a concurrent map
 * keyed by module id so that cancelInstall and getInstallState can find it later. getInstallState
 * combines the tracked task's state with a check of the module's folder on disk.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleInstallManager {

    public static final String TAG = "ModuleInstallManager";

    private Map<Long, ModuleInstallTask> taskMap;

    private ModuleInstallManager() {
        this.taskMap = new ConcurrentHashMap<>();
    }

    private volatile static ModuleInstallManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance once, even under
     * concurrent first calls.
     */
    public static ModuleInstallManager getInstance() {
        if (instance == null) {
            synchronized (ModuleInstallManager.class) {
                if (instance == null) {
                    instance = new ModuleInstallManager();
                }
            }
        }
        return instance;
    }

    public void install(BundleConfig.Module module, String appDir, String cacheDir, int hostType, BundleConfig config, ModuleInstallCallback callback) {
        install(module, appDir, cacheDir, null, hostType, config, callback);
    }

    public void install(BundleConfig.Module module, String appDir, String cacheDir, ModuleInstallTask.TraceInfo traceInfo,
                        int hostType, BundleConfig config, ModuleInstallCallback callback) {
        // Invalid input is reported through the callback with PARAMS_INVALID, and no task is
        // created.
        if (module == null || TextUtils.isEmpty(appDir) || TextUtils.isEmpty(cacheDir) || config == null) {
            if (callback != null) {
                callback.onFailed(ModuleInstallTask.ErrorCode.PARAMS_INVALID);
            }
            return;
        }
        ModuleInstallTask task = new ModuleInstallTask(module, appDir, cacheDir, traceInfo,
                                                       hostType, config);
        // start runs before the task is stored in the map, and a module already on disk completes
        // inside start.
        task.addInstallCallback(callback)
                .start();
        // A second install with the same module id replaces the earlier map entry. Entries leave
        // the map only through cancelInstall.
        taskMap.put(task.getId(), task);
    }

    public void cancelInstall(BundleConfig.Module module) {
        if (module == null) {
            return;
        }

        // Because the task is removed first, a later getInstallState for this module falls back to
        // the disk check.
        ModuleInstallTask installTask = taskMap.remove(module.id);
        if (installTask != null) {
            installTask.cancel();
        }
    }

    // Install states: 1 = idle, 2 = in progress, 3 = done
    public void getInstallState(BundleConfig.Module module, String appDir, Callback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (module == null || TextUtils.isEmpty(appDir)) {
            LogUtil.i(TAG, "getInstallState, InstallState.IDLE 0");
            callback.onResult(1);
            return;
        }

        ModuleInstallTask installTask = taskMap.get(module.id);
        // Only a task whose download has started counts as in progress. A finished or failed task
        // falls through to the disk check, so a failed install reads as 1 unless the module folder
        // exists.
        if (installTask != null && installTask.getState() == 2) {
            LogUtil.i(TAG, "getInstallState, InstallState.DOING");
            callback.onResult(2);
            return;
        }

        boolean isExist = BundleUtil.isModuleExist(appDir, module.moduleName, module.version);
        if (isExist) {
            LogUtil.i(TAG, "getInstallState, InstallState.DONE");
            callback.onResult(3);
            return;
        }

        LogUtil.i(TAG, "getInstallState, InstallState.IDLE");
        callback.onResult(1);
    }
}
