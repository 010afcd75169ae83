/*
 * Stand-in for the launcher library (package com.weldavel.launcher has no first-commit source): written from the app's callers.
 */
package com.weldavel.launcher;

import com.weldavel.launcher.task.ILaunchTask;

/**
 * What a task sees of the launcher that runs it.
 */
public interface IAppLauncher {

    /**
     * Hands a task whose dependencies are all satisfied to the executor it runs on.
     */
    void dispatch(ILaunchTask task);
}
