/*
 * Stand-in for the Fusion engine's page container (the activity that hosts a FusionWebView).
 */
package com.didi.onehybrid.container;

import android.app.Activity;

public interface HybridableContainer {
    Activity getActivity();

    FusionWebView getWebView();

    <T> T getExportModuleInstance(Class<T> moduleClass);

    UpdateUIHandler getUpdateUIHandler();
}
