/*
 * Declares the calls a presenter makes on the voice panel, plus access to the panel's Handler and
 * its parent.
 */
package com.didi.map.sdk.assistant.ui;

import android.os.Handler;
import android.view.ViewGroup;

/** The voice panel as its presenter drives it. */
public interface IDidiVoiceView {
    void updateListeningTipsContent(String tips);

    void showListeningView();

    void updateWaveVal(float val);

    void updateListeningContent(String content);

    void updateListeningContentForMultiTurn(String content, boolean smartSwitch);

    void countDownTick(int remainSec);

    void showThinkingView(String result);

    void showSpeakingView();

    void showSpeakingViewNetException(String text);

    /**
     * Same signature as View.getHandler, so an Android View implementing this interface already
     * has it.
     */
    Handler getHandler();

    ViewGroup getVoiceViewParent();
}
