/*
 * Runnable launch task bound to an IAppLauncher context, naming its scheduler, the task classes it
 * depends on, its break points, a dependency count and child tasks.
 */
package com.weldavel.launcher.task;

import com.weldavel.launcher.IAppLauncher;
import com.weldavel.launcher.executor.Schedulers;

import java.util.List;

public interface ILaunchTask extends Runnable {

    void attachContext(IAppLauncher context);

    Schedulers runOn();

    void updateDependsCount(int size);

    void satisfy();

    boolean isFinished();

    List<Class<? extends ILaunchTask>> dependsOn();

    List<String> finishBeforeBreakPoints();

    void addChildTask(ILaunchTask child);
}
