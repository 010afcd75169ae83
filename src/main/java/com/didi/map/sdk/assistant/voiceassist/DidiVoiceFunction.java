/*
 * Drives the voice-assistant screen from speech events. It moves the manager through
 * READYTOLISTEN, LISTENING and SENTTEXT, parses recognition JSON with Gson into ASRResult, and
 * passes the first candidate text to the view callback and to manager.getAction. Error codes are
 * mapped to a user message for manager.executeException. A countdown timer starts when listening
 * begins and ends the session through manager.stopVoiceAssistant when it expires. If no partial
 * text arrived by then, a runnable posted one second later reports ERROR_CODE_NO_RESPONE through
 * onError; any result or error cancels both the timer and that pending runnable.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.asr.ASRResult;
import com.didi.map.sdk.assistant.state.State;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceFunction extends DefaultVoiceFunction {

    /**
     * Reported by noResultErrorRunnable. It falls into the default branch of onError, so the user
     * gets the generic retry message.
     */
    public static final int ERROR_CODE_NO_RESPONE = -1;

    private static final String TAG = "DidiVoiceFunction";
    /**
     * The listening limit in seconds and the elapsed seconds before countdown ticks are shown.
     * Both have defaults here and may be replaced by the remote toggle's experiment parameters in
     * the constructor.
     */
    private int defaultMaxTime = 15;
    private int countDownTime = 10;
    private SoundRecordCountDownTimer timer;
    /**
     * Bound to the looper of the thread that constructs this object; the no-result runnable runs
     * on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    Runnable noResultErrorRunnable = new Runnable() {
        @Override
        public void run() {
            onError(ERROR_CODE_NO_RESPONE);
        }
    };

    public DidiVoiceFunction(NaviAssistManager manager, IUpdateVoiceViewCallback callback) {
        super(manager, callback);
        // The experiment values are read only when the toggle allows, with 15 and 10 again as
        // fallbacks.
        IToggle toggle = Apollo.getToggle("map_navi_hmi_didi_assistant");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            defaultMaxTime = experiment.getParam("input_text_timeout", 15);
            countDownTime = experiment.getParam("input_text_timeout_countdown", 10);
        }
    }

    @Override
    public void onWakeUp() {
        if (manager != null) {
            if (callback != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "onWakeUp");
                callback.wakeUp(false, manager.playDone);
            }
            manager.setCurrentState(State.READYTOLISTEN);
        }
    }

    @Override
    public void onReadyToListen() {
        if (manager != null) {
            if (callback != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "onReadyToListen Countdown timer start");
                callback.readyToListening();
                // An existing timer is restarted, not rebuilt, so its duration stays as first
                // computed. It is rebuilt only after a result, an error or a cancel has set it to
                // null.
                if (timer == null) {
                    long wakeSceneRetainTime = VoiceManager.getInstance().getWakeSceneRetainTime();
                    // The retain time is used directly as milliseconds, while defaultMaxTime is in
                    // seconds. For example, a retain time of 0 and defaultMaxTime 15 give a 15000
                    // ms timer with 1000 ms ticks.
                    if (wakeSceneRetainTime <= 0) {
                        timer = new SoundRecordCountDownTimer(defaultMaxTime * 1000, 1000);
                    } else {
                        timer = new SoundRecordCountDownTimer(wakeSceneRetainTime, 1000);
                    }
                }
                timer.start();
            }
            // The state becomes LISTENING even when callback is null, and in that case no timer is
            // started.
            manager.setCurrentState(State.LISTENING);
        }
    }

    @Override
    public void onWaveChange(float level) {
        if (callback != null) {
            callback.updateWaveVal(level);
        }
    }

    @Override
    public void onRecordEnd() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordEnd");
    }

    @Override
    public void onRecordPartialResult(Object o) {
        if (o == null) {
            return;
        }

        if (callback != null) {
            // Any partial result cancels a pending no-result error, even one that yields no text.
            handler.removeCallbacks(noResultErrorRunnable);
            String partialResult = o.toString();
            Gson gson = new Gson();
            ASRResult ret = gson.fromJson(partialResult, ASRResult.class);
            // Only the first nbest candidate is used; an empty or missing list leaves the view and
            // the timer untouched.
            if (ret != null && ret.content != null && !CollectionUtil.isEmpty(ret.content.nbest)) {
                manager.setCurrentState(State.LISTENING);
                String questionText = ret.content.nbest.get(0);
                NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordPartialResult, text: " + questionText);
                if (timer != null) {
                    // Storing the text on the timer lets onFinish skip the no-result error once
                    // something has been heard.
                    timer.updatePartialResult(questionText);
                }
                callback.updatePartialResult(questionText);
            }
        }
    }

    @Override
    public void onRecordResult(Object o) {
        if (manager == null) {
            return;
        }

        // A null final result restarts the assistant through a RestartEvent and removes the voice
        // view, even when callback is null.
        if (o == null) {
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(4);
            return;
        }

        if (callback != null) {
            if (timer != null) {
                timer.cancel();
                // Nulling the timer makes the next onReadyToListen build a new one and read the
                // retain time again.
                timer = null;
            }
            handler.removeCallbacks(noResultErrorRunnable);
            String asrRet = o.toString();
            Gson gson = new Gson();
            ASRResult ret = null;

            // Malformed JSON is caught here and then handled like an empty result by the else
            // branch below.
            try {
                ret = gson.fromJson(asrRet, ASRResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ret != null && ret.content != null && !CollectionUtil.isEmpty(ret.content.nbest)) {
                manager.setCurrentState(State.SENTTEXT);
                String questionText = ret.content.nbest.get(0);
                // The session id falls back to an empty string when asr_param is absent.
                String sid = ret.asr_param != null ? ret.asr_param.sid : "";
                callback.thinkingIntent(questionText, sid);
                NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResult, text: " + questionText);
                // SENTTEXT is set before getAction, so the manager is already in that state when
                // it handles the text; the result's backend value is passed along.
                manager.getAction(questionText, ret.content.backend);
            } else {
                EventBus.getDefault().post(new RestartEvent());
                VoiceManager.getInstance().removeDidiVoiceView(4);
            }
        }
    }

    @Override
    public void onRecordResultJustText(String ret) {
        if (manager == null || callback == null) {
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(noResultErrorRunnable);
        // Typed text skips JSON parsing and has no session id or backend. Empty or null text
        // restarts through the manager instead of posting a RestartEvent.
        if (!TextUtils.isEmpty(ret)) {
            manager.setCurrentState(State.SENTTEXT);
            callback.thinkingIntent(ret, "");
            NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResultJustText, text: " + ret);
            manager.getAction(ret, null);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResultJustText, restart");
            manager.restartVoiceAssistant();
        }
    }

    @Override
    public void onError(int error) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(noResultErrorRunnable);
        // Default message, kept only for codes 4002 and 3005.
        String resultText = "小滴没有听清，下次试试大点声音";
        switch (error) {
            // Code 1001 reports a denied microphone permission to the view and returns, so
            // executeException is not called.
            case 1001:
                if (callback != null) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Record_Permission: forbidden 1001");
                    callback.audioPermissionForbidden(true);
                }
                return;
            case 4002:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Vad_No_Speech: 4002");
                break;
            // 5001 also returns early; only codes that reach the end of the switch call
            // executeException.
            case 5001:
                // only logged, no error is shown to the user
                NaviAssistantLogger.getInstance().log2sd(TAG, "onError default: " + error);
                return;
            case 2001:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Connect_NetWork: 2001");
                resultText = "无法连接到网络，请检查网络状态哦";
                break;
            // Codes 2001, 2002 and 3007 share the network message. For example, onError(2002) logs
            // the timeout label and passes 2002 with that message to executeException.
            case 2002:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_NetWork_End_OF_Timeout: 2002");
                resultText = "无法连接到网络，请检查网络状态哦";
                break;
            case 3001:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Params: 3001");
                resultText = "好像出问题了，请重试";
                break;
            case 3002:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Recognition: 3002");
                resultText = "抱歉小滴没听懂，我会努力学习的";
                break;
            case 3003:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_NO_Find: 3003");
                resultText = "抱歉小滴没听懂，我会努力学习的";
                break;
            case 3004:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_AppName: 3004");
                resultText = "好像出问题了，请重试";
                break;
            case 3005:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Pcm: 3005");
                break;
            case 3006:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Voice_Long: 3006");
                resultText = "信息太多啦，下次试试直接告诉小滴你要去哪里";
                break;
            case 3007:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Asr_Server_UnKnow: 3007");
                resultText = "无法连接到网络，请检查网络状态哦";
                break;
            // Unlisted codes, ERROR_CODE_NO_RESPONE included, get the generic retry message.
            default:
                NaviAssistantLogger.getInstance().log2sd(TAG, "onError default: " + error);
                resultText = "好像出问题了，请重试";
                break;
        }
        if (manager != null) {
            manager.executeException(error, resultText);
        }
    }

    /**
     * This method and stopVoiceAssistant only cancel and drop the timer. Neither removes a pending
     * noResultErrorRunnable or changes the manager's state.
     */
    public void cancelVoiceAssistant() {
        if (timer != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer cancelVoiceAssistant");
            timer.cancel();
            timer = null;
        }
    }

    public void stopVoiceAssistant() {
        if (timer != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer stopVoiceAssistant");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Counts down a listening session and shows per-second ticks only in its final stretch. It
     * keeps the latest partial text so onFinish can tell whether anything was heard.
     */
    private class SoundRecordCountDownTimer extends CountDownTimer {

        private String partialResult;
        private long maxTimeInMills;

        public SoundRecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.maxTimeInMills = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (callback == null) {
                return;
            }
            // For example, 4600 ms left gives a countDownSecond of 4.
            int countDownSecond = (int) (millisUntilFinished / 1000 + 0.5);
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer ontick: " + millisUntilFinished + "s");
            // Ticks reach the view only after countDownTime seconds have passed. With a 15000 ms
            // limit and countDownTime 10, the first tick shown has at most 5000 ms remaining.
            if (maxTimeInMills - millisUntilFinished >= countDownTime * 1000) {
                callback.onCountDownTick(countDownSecond);
            }
        }

        @Override
        public void onFinish() {
            if (manager == null) {
                return;
            }
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer finish");
            // The session is stopped first. The no-result error follows one second later only if
            // no partial text was stored, and a result or error arriving within that second
            // removes it.
            manager.stopVoiceAssistant();
            if (TextUtils.isEmpty(partialResult)) {
                handler.postDelayed(noResultErrorRunnable, 1000);
            }
        }

        public void updatePartialResult(String partialResult) {
            this.partialResult = partialResult;
        }
    }
}
