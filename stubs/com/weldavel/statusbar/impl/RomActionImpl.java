/*
 * Stand-in for the status-bar library's ROM actions: the ROM's own flag where it works, else the
 * platform's light-status-bar flag.
 */
package com.weldavel.statusbar.impl;

import android.view.Window;

import com.weldavel.statusbar.helper.FitHelper;
import com.weldavel.statusbar.listener.RomAction;

public class RomActionImpl implements RomAction {

    @Override
    public void fitFlyme(Window window, boolean dark) {
        if (!FitHelper.fitFlyme(window, dark)) {
            FitHelper.fitRaw(window, dark);
        }
    }

    @Override
    public void fitMIUI(Window window, boolean dark) {
        FitHelper.fitMIUI(window, dark);
        FitHelper.fitRaw(window, dark);
    }

    @Override
    public void fitRaw(Window window, boolean dark) {
        FitHelper.fitRaw(window, dark);
    }
}
