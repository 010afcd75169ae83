/*
 * Contract a hosting page fulfils on top of HybridableContainer. It covers page lifecycle
 * callbacks, title handling, and request-code registration for AbstractHybridModule. It also gives
 * access to the title bar, the page model, the timing recorders and the file chooser.
 */
package com.garmetro.garvilix.hybrid.module;

import android.content.Intent;

import com.didi.onehybrid.container.HybridableContainer;
import com.garvilix.ui.titlebar.CommonTitleBar;
import com.garmetro.garvilix.hybrid.framework.FusionTimeRecorder;
import com.garmetro.garvilix.hybrid.framework.PageTimeRecorder;
import com.garmetro.garvilix.hybrid.module.filechooser.FileChooser;

import org.json.JSONObject;

public interface HybridContainer extends HybridableContainer {
    String ACTION_SET_TITLE_BAR_NAME = "com.garmetro.garvilix.base.hybrid.intent.action.ACTION_SET_TITLE_BAR_NAME";
    String ACTION_SET_TITLE_BAR_RIGHT = "com.garmetro.garvilix.base.hybrid.intent.action.SET_TITLE_BAR_RIGHT";

    void onReceivedTitle(String title);

    void onReceiveError(String url, int errorCode, String description);

    boolean shouldOverrideUrlLoading(String url);

    void setResultOk();

    void finish(Intent intent);

    void onRequestSetTitle(String title);

    void dispose();

    void onPageStart(String url);

    void onPageFinished(String url);

    /**
     * Codes arrive already offset by RequestCodeGenerator. The flag separates permission requests
     * from activity-result requests.
     */
    void registerRequestCode(int requestCode, AbstractHybridModule module, boolean permission);

    CommonTitleBar getTitleBar();

    HybridModel getHybridModel();

    PageTimeRecorder getPageTimeRecorder();

    FusionTimeRecorder getFusionTimeRecorder();

    FileChooser getFileChooser();

    void setOnBackPressListener(OnBackPressListener listener);

    void confirmGoBack(JSONObject param);

    /**
     * Set through setOnBackPressListener.
     */
    public interface OnBackPressListener {
        void onBackPressed();
    }
}
