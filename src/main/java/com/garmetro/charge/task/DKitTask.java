package com.garmetro.charge.task;

import com.didichuxing.doraemonkit.DoKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.garmetro.charge.debug.EnvSwitchKit;
import com.garmetro.charge.debug.TestNativeCodeKit;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.executor.Schedulers;
import com.weldavel.launcher.task.LaunchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * In a debuggable build, installs the debug tool panel with the app's kits (server switch,
 * native code test).
 */
public class DKitTask extends LaunchTask {

    @Override
    public Schedulers runOn() {
        // Set up on the main thread.
        return Schedulers.MAIN;
    }

    @Override
    protected void call() {
        // Outside a debuggable build, no kit or panel is created at all.
        if (!UIUtils.isDebuggable()) {
            return;
        }
        // The server switch and the native code test are the only custom kits added.
        List<AbstractKit> kits = new ArrayList<>();
        kits.add(new EnvSwitchKit());
        kits.add(new TestNativeCodeKit());
        new DoKit.Builder(UIUtils.getApp()).customKits(kits).build();
    }
}
