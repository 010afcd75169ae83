/*
 * Ties the voice view's state changes to a full-screen loading overlay. The overlay is attached to
 * the view's parent while the assistant is thinking and detached when it speaks or quits. Quitting
 * also posts a VoiceAssistViewQuitEvent on the default EventBus.
 */
package com.didi.nav.sdk.common.assistant;

import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

import org.greenrobot.eventbus.EventBus;

public class SimpleDidiVoiceListener implements DidiVoiceViewPresenter.DidiVoiceListener {

    @Override
    public void onThingking(IDidiVoiceView iVoiceView) {
        if (iVoiceView != null) {
            LoadingViewAttachHelper.attachFullLoadingView(iVoiceView.getVoiceViewParent());
        }
    }

    @Override
    public void onSpeaking(IDidiVoiceView iVoiceView) {
        if (iVoiceView != null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(iVoiceView.getVoiceViewParent());
        }
    }

    @Override
    public void onQuitView(IDidiVoiceView iVoiceView, int mode) {
        if (iVoiceView != null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(iVoiceView.getVoiceViewParent());
        }
        // Posted outside the null check, so subscribers are told of every quit, even when the view
        // is null.
        EventBus.getDefault().post(new VoiceAssistViewQuitEvent());
    }

    @Override
    public void onListenning(IDidiVoiceView iVoiceView) {
    }
}
