/*
 * Stand-in for the status-bar library's per-ROM actions.
 */
package com.weldavel.statusbar.listener;

import android.view.Window;

public interface RomAction {
    void fitFlyme(Window window, boolean dark);

    void fitMIUI(Window window, boolean dark);

    void fitRaw(Window window, boolean dark);
}
