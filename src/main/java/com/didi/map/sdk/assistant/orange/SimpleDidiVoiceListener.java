/*
 * Shows a full-screen loading view in the voice view's parent while the assistant is thinking, and
 * removes it once speaking starts or the view quits. Listening does nothing, and a null view is
 * ignored in every callback.
 */
package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

public class SimpleDidiVoiceListener implements DidiVoiceViewPresenter.DidiVoiceListener {
    @Override
    public void onListenning(IDidiVoiceView view) {

    }

    @Override
    public void onThingking(IDidiVoiceView view) {
        if (view != null) {
            LoadingViewAttachHelper.attachFullLoadingView(view.getVoiceViewParent());
        }
    }

    @Override
    public void onSpeaking(IDidiVoiceView view) {
        if (view != null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(view.getVoiceViewParent());
        }
    }

    @Override
    public void onQuitView(IDidiVoiceView view,int closeType) {
        if (view != null) {
            // Detaching on quit as well keeps the loading view from being left behind when the
            // session ends before anything is spoken.
            LoadingViewAttachHelper.detachattachFullLoadingView(view.getVoiceViewParent());
        }
    }
}
