/*
 * A task waits for the number of dependencies set by updateDependsCount. Each satisfy lowers that
 * count, and reaching exactly zero hands the task to the attached launcher for dispatch. After
 * call() returns, run marks the task finished and satisfies each child added so far; this is how a
 * finished task releases the tasks that depend on it.
 */
package com.weldavel.launcher.task;

import com.weldavel.launcher.IAppLauncher;
import com.weldavel.launcher.executor.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the launch tasks: runs call() and then satisfies the tasks that depend on it.
 */
public abstract class LaunchTask implements ILaunchTask {

    private IAppLauncher mContext;
    private final AtomicInteger mDependsCount = new AtomicInteger();
    private final List<ILaunchTask> mChildren = new ArrayList<>();
    private volatile boolean mFinished;

    protected abstract void call();

    @Override
    public void attachContext(IAppLauncher context) {
        mContext = context;
    }

    @Override
    public Schedulers runOn() {
        return Schedulers.COMPUTATION;
    }

    @Override
    public void updateDependsCount(int size) {
        mDependsCount.set(size);
    }

    @Override
    public void satisfy() {
        // Only the call that reaches zero dispatches, so the task is dispatched once; with no
        // launcher attached, nothing is dispatched.
        if (mDependsCount.decrementAndGet() == 0 && mContext != null) {
            mContext.dispatch(this);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public List<Class<? extends ILaunchTask>> dependsOn() {
        return Collections.emptyList();
    }

    @Override
    public List<String> finishBeforeBreakPoints() {
        return Collections.emptyList();
    }

    @Override
    public synchronized void addChildTask(ILaunchTask child) {
        mChildren.add(child);
    }

    @Override
    public void run() {
        // If call() throws, the task is never marked finished and its children are never
        // satisfied.
        call();
        List<ILaunchTask> children;
        synchronized (this) {
            mFinished = true;
            // The copy is taken under the same lock as addChildTask, so a child is either in the
            // copy or added after mFinished is true. satisfy then runs outside the lock.
            children = new ArrayList<>(mChildren);
        }
        for (ILaunchTask child : children) {
            child.satisfy();
        }
    }
}
