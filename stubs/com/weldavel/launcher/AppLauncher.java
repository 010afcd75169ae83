/*
 * Stand-in for the launcher library (package com.weldavel.launcher has no first-commit source): written from the app's callers.
 */
package com.weldavel.launcher;

import com.weldavel.launcher.executor.Executors;
import com.weldavel.launcher.task.ILaunchTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs launch tasks, each on its executor once the tasks it depends on have finished.
 */
public class AppLauncher implements IAppLauncher {

    private final List<ILaunchTask> mTasks;

    private AppLauncher(List<ILaunchTask> tasks) {
        mTasks = tasks;
    }

    private void start() {
        Map<Class<?>, ILaunchTask> byClass = new HashMap<>();
        for (ILaunchTask task : mTasks) {
            byClass.put(task.getClass(), task);
            task.attachContext(this);
        }
        List<ILaunchTask> ready = new ArrayList<>();
        for (ILaunchTask task : mTasks) {
            int depends = 0;
            List<Class<? extends ILaunchTask>> dependsOn = task.dependsOn();
            if (dependsOn != null) {
                for (Class<? extends ILaunchTask> clazz : dependsOn) {
                    ILaunchTask parent = byClass.get(clazz);
                    if (parent != null) {
                        parent.addChildTask(task);
                        depends++;
                    }
                }
            }
            task.updateDependsCount(depends);
            if (depends == 0) {
                ready.add(task);
            }
        }
        for (ILaunchTask task : ready) {
            dispatch(task);
        }
    }

    @Override
    public void dispatch(ILaunchTask task) {
        Executors.get(task.runOn()).execute(task);
    }

    public static class Builder {

        private final List<ILaunchTask> mTasks = new ArrayList<>();

        public Builder addTask(ILaunchTask task) {
            mTasks.add(task);
            return this;
        }

        public AppLauncher start() {
            AppLauncher launcher = new AppLauncher(mTasks);
            launcher.start();
            return launcher;
        }
    }
}
