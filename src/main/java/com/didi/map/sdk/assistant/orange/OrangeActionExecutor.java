/*
 * Turns the outcome of an executed assistant action into a report, an ActionExecEvent and optional
 * spoken feedback, then either continues a multi-turn dialogue or ends the voice session. The call
 * path is handleExeStatus, then the onActionResult overloads, then playText or
 * playTextNetException, with TTS completion deciding the ending. All members are static and keep
 * no state between calls.
 */
package com.didi.map.sdk.assistant.orange;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.mirilio.settinguserinfo.UserInfos;

import org.greenrobot.eventbus.EventBus;

public class OrangeActionExecutor {


    private static final String TAG = "OrangeActionExecutor_";

    public static final String VOICE_DEFAULT_ERROR = "抱歉，执行失败，请重试";

    public static final String VOICE_NET_ERROR = "请检查网络设置";

    /**
     * Only PLAY_TYPE_NETEXCEPTION changes behaviour in onActionResult; any other value takes the
     * normal playback path.
     */
    public static final int PLAY_TYPE_NOTMAL = 0;
    public static final int PLAY_TYPE_NETEXCEPTION = 1;
    /**
     * actionResult is dereferenced before any null check, so it must not be null. The status maps
     * to a reported result code: 0 becomes 1 with the success text, 2 becomes 2 with the fail
     * text, 1 becomes 3 with the skip text, and 3 becomes 2 with no playback. A null execution
     * result is reported as code 2 with the fail text. Any other status only stores the result and
     * reports nothing.
     */
    public static void handleExeStatus(ActionExecResult actionExecutResult, ActionResult actionResult, String reqId) {
        log("actionExecutResult = "+actionExecutResult);
        if (actionExecutResult == null) {
            onActionResult(actionResult, reqId, 2, actionResult.actionFailTts);
            return;
        }

        // Stored before reporting, so the ActionExecEvent posted later carries the execution
        // result inside actionResult.
        actionResult.executResult = actionExecutResult;
        switch (actionExecutResult.exeStatus) {
            case 0:
                onActionResult(actionResult, reqId, 1, actionResult.actionSuccTts);
                break;
            case 2:
                onActionResult(actionResult, reqId, 2, actionResult.actionFailTts);
                break;
            case 1:
                onActionResult(actionResult, reqId, 3, actionResult.actionSkipTts);
                break;
            case 3:
                onActionResultDontPlay(actionResult, reqId, 2);
                break;
        }
    }

    /**
     * Reports with no play content, so no TTS runs and the voice view would stay open; the restart
     * event and removal with CLOSE_TYPE_NORMAL end the session right away.
     */
    private static void onActionResultDontPlay(ActionResult actionResult, String reqId, int exeStatus) {
        // The -1 play and close types matter only to the null-result log, because playback is
        // skipped when the content is null.
        onActionResult(actionResult, reqId, exeStatus, null, -1, -1);
        EventBus.getDefault().post(new RestartEvent());
        VoiceManager.getInstance().removeDidiVoiceView(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With no text there is no TTS completion
     * callback, so this path posts RestartEvent and closes the view itself. With text, closing
     * waits for playback to finish.
     */
    public static void onActionResult(ActionResult actionResult, String reqId, int actionResutl,
                                      String playContent) {
        if (TextUtils.isEmpty(playContent)) {
            log("Error!!!,playcontent is null !! it is not a normal step");
            onActionResult(actionResult, reqId, actionResutl, null,OrangeActionExecutor.PLAY_TYPE_NOTMAL);
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
        } else {
            log("playcontent ="+playContent);
            onActionResult(actionResult, reqId, actionResutl, playContent,OrangeActionExecutor.PLAY_TYPE_NOTMAL);
        }

    }

    public static void onActionResult(ActionResult actionResult, String reqId, int actionResutl,
                                      String playContent,int playType) {
        // Defaults the close type to CLOSE_TYPE_NORMAL.
        onActionResult(actionResult,reqId,actionResutl,playContent,playType,DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
    }

    public static void onActionResult(ActionResult actionResult, String reqId, int actionResutl,
                                      String playContent,int playType,int closeType) {
        // A null result is only logged: nothing is reported, posted or played.
        if (actionResult == null) {
            log("onActionResult return for result is null , playcontent="
                    + playContent + " playType="+playType+" closeType="+closeType);
            return;
        }
        // The result code is sent as a string, for example 3 becomes "3", together with the
        // current user id from UserInfos.
        AssistantOmegaReport.didiAssistantActionReport(actionResult, UserInfos.getInstance()
                .getProvider().getUserId(), reqId, actionResult.action, String.valueOf(actionResutl));

        // Posted before playback begins, so subscribers learn the outcome while TTS is still
        // pending.
        EventBus.getDefault().post(new ActionExecEvent(actionResult, actionResutl));

        if (!TextUtils.isEmpty(playContent)) {
            // Network-error playback closes with CLOSE_TYPE_NORMAL and never continues a multi-turn
            // session, whatever closeType was passed.
            if (playType != PLAY_TYPE_NETEXCEPTION) {
                // No view presenter is passed, so the later close call receives null as the
                // presenter.
                playText(actionResult, playContent, null,closeType);
            } else {
                playTextNetException(playContent);
            }
        }
    }


    private static void playText(final ActionResult actionResult, final String text,
                                 final DidiVoiceViewPresenter circleViewPresenter,final int closeType) {
        log("playText: " + text);
        // The speaking view appears before TTS starts, so the text is shown while it is spoken.
        VoiceManager.getInstance().showSpeakingView(text);
        VATtsText vaText = new VATtsText(0, text, "", "");
        VATTsPlayer.getInstance().playVoiceAssistText(vaText, new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                // If VoiceManager wants another turn, only MultiTurnEvent is posted and the view
                // stays open. Otherwise RestartEvent is posted and the view is closed with the
                // given close type.
                if (VoiceManager.getInstance().shouldContinueMultiTurn(actionResult)) {
                    MultiTurnEvent multiTurnEvent = new MultiTurnEvent();
                    multiTurnEvent.actionResult = actionResult;
                    EventBus.getDefault().post(multiTurnEvent);

                } else {
                    log("playText onPlayComplete");
                    EventBus.getDefault().post(new RestartEvent());
                    VoiceManager.getInstance().removeDidiVoiceView(circleViewPresenter,closeType);
                }
            }

        });
    }

    private static void playTextNetException(final String text) {
        log("playTextNetException: " + text);
        // The view always shows the fixed VOICE_NET_ERROR text, while TTS speaks the text passed
        // in, which can differ.
        VoiceManager.getInstance().showSpeakingViewNetException(VOICE_NET_ERROR);
        VATtsText vaText = new VATtsText(0, text, "", "");
        VATTsPlayer.getInstance().playVoiceAssistText(vaText, new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                log("playText onPlayComplete");
                EventBus.getDefault().post(new RestartEvent());
                VoiceManager.getInstance().removeDidiVoiceView(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
            }

        });
    }

    private static void log(String message) {
        // Writes under the "VoiceManager" log tag with this class's prefix, so these lines appear
        // interleaved with VoiceManager's own log lines.
        NaviAssistantLogger.getInstance().log2sd("VoiceManager", TAG + message);
    }
}
