/*
 * Runs the change-route voice scene. On entry it shows the speaking view and may first play the
 * route prompt with the scene contents appended. It then runs a step that asks the host to start
 * its countdown and, unless the view was removed or the scene quit, plays the activation audio and
 * reports welcome-done to NaviAssistManager. A flag means the countdown request fires at most once
 * per instance, whether playback or quitting the voice view triggers it.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;

public class ChangeRouteScenePresenter extends AbsWakeScenePresenter {


    private static final String TAG = "ChangeRouteScenePresenter";

    /**
     * Only ever set to true, so each instance asks for the countdown at most once.
     */
    private boolean isNotifyStartCountDown;

    @Override
    public void enter(final Context context, String cityId, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams wakeSceneParams, final DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, cityId, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.showSpeakingView(null);
        }

        // Runs either when the prompt finishes playing or straight away if there is no prompt
        // text.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                final boolean isRemoved = didiVoiceViewPresenter != null && didiVoiceViewPresenter.isRemoved();
                log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + isQuit);

                // Called before the removed and quit checks, so the host still gets its countdown
                // when the welcome audio is skipped.
                innerNotifyStartCountDown();

                if (isRemoved) {
                    return;
                }
                if (isQuit) {
                    return;
                }
                VATtsText vaTtsText = new VATtsText(0, "", "navi/voiceassist_activation.m4a", "");
                vaTtsText.setGuideVoice(true);
                VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {

                        // Checked again because the scene can quit while the activation audio is
                        // playing.
                        if (isQuit) {
                            log("play welcome done but return for isQuit");
                            return;
                        }
                        NaviAssistantLogger.getInstance().log2sd(TAG, "playDone.playDone()");
                        if (context != null) {
                            NaviAssistManager.getInstance(context).onWelcomePlayDone();
                        }
                    }
                });
            }
        };

        // With other parameter types neither audio plays and enter never requests the countdown;
        // only onQuitVoiceView can then trigger it.
        if (wakeSceneParams instanceof WakeSceneDispatcher.ChangeRouteWakeSceneParams) {
            WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteWakeSceneParams = (WakeSceneDispatcher.ChangeRouteWakeSceneParams) wakeSceneParams;
            if (changeRouteWakeSceneParams.vaTtsText != null) {
                // Changes the text object held in the params in place, so reusing the same params
                // appends the contents again.
                changeRouteWakeSceneParams.vaTtsText.setText(changeRouteWakeSceneParams.vaTtsText.getText() + wakeScene.getWakeSceneContents());
                VATTsPlayer.getInstance().playVoiceAssistText(changeRouteWakeSceneParams.vaTtsText, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {
                        runnable.run();
                    }
                });
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public void handleActionResult(ActionResult actionResult) {

    }

    @Override
    protected void onQuitVoiceView(IDidiVoiceView didiVoiceView, int fromContainer) {
        // Leaving the voice view also starts the countdown if playback has not already done so.
        innerNotifyStartCountDown();
    }

    private void innerNotifyStartCountDown() {
        if (wakeSceneHost != null && !isNotifyStartCountDown) {
            isNotifyStartCountDown = true;
            wakeSceneHost.notifyStartCountDown();
        }
    }

    @Override
    public void quit() {
        super.quit();
    }

}
