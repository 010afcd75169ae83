/*
 * Dialog that can open in full-screen mode and optionally hide the navigation bar too. In
 * full-screen mode, show marks the window not focusable before super.show, applies the full-screen
 * and cutout settings once the window is showing, then clears that flag so the dialog takes input
 * again. Without fullscreen it behaves like a plain Dialog.
 */
package com.didi.nav.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;

public class FullScreenDialog extends Dialog {

    private boolean fullscreen;
    private boolean isHideNavigation;

    public FullScreenDialog(Context context, int theme) {
        this(context, theme, false ,false );
    }

    public FullScreenDialog(Context context, int theme, boolean fullscreen) {
        this(context, theme, fullscreen ,false );
    }

    public FullScreenDialog(Context context, int theme, boolean fullscreen ,boolean isHideNavigation ) {
        super(context, theme);
        this.fullscreen = fullscreen;
        this.isHideNavigation = isHideNavigation;
    }

    @Override
    public void show() {
        if (fullscreen && getWindow() != null) {
            // The window is added without focus and keeps it only until the full-screen settings
            // below are in place.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullscreen) {
            FullscreenUtils.openFullScreenModel(getWindow(),isHideNavigation);
            FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
