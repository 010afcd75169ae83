/*
 * Holds the state of one voice panel session and mirrors it onto an IDidiVoiceView, so the view
 * can be replaced and redrawn. Each show or update call stores its status and text in fields and
 * forwards them to the bound view if there is one; the listening, thinking and speaking calls also
 * notify every registered listener. bindView replays the stored state onto a new view.
 * Construction requests blocking audio focus; quit releases it, notifies onQuitView, detaches the
 * panel and unregisters the presenter from VoiceManager, and removeDidiVoiceView routes quit onto
 * the main thread.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.sdk.assistant.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceViewPresenter{
    private static final String TAG = "DidiVoiceViewPresenter";

    /**
     * Listeners are called in the order they were added; duplicates are kept and called once per
     * add.
     */
    private ArrayList<DidiVoiceListener> mListeners = new ArrayList<DidiVoiceListener>();

    /**
     * Can be replaced by bindView; every call into the view is guarded against null.
     */
    private IDidiVoiceView mDidiVoiceView;
    private String mPage;

    /**
     * mStatus holds one of these values and selects which branch bindView replays.
     */
    public static final int STATUS_WAKEUP = 0;
    public static final int STATUS_LISTENING = 1;
    public static final int STATUS_THINKING = 2;
    public static final int STATUS_SPEAKING = 3;
    public static final int STATUS_SPEAKING_EXCEPTION = 4;

    /**
     * Close types are handed unchanged to onQuitView.
     */
    public static final int CLOSE_TYPE_VOICE = 1;
    public static final int CLOSE_TYPE_CLICK = 2;
    public static final int CLOSE_TYPE_NORMAL = 3;
    public static final int CLOSE_TYPE_EXCEPTION = 4;


    private int mStatus = STATUS_WAKEUP;
    private String mListeningTipsContent;
    private String mListeningContent;
    /**
     * Replayed by bindView only when greater than zero.
     */
    private int remainSec;
    private String mCurrentSpeakingText;
    private String mResult;

    /**
     * Only this flag is reset by clearMultiTurnData, while mActionResult is kept; multi-turn needs
     * both to be set.
     */
    private boolean isInMultiTurn = false;
    /**
     * Set only by markRemoved and never reset here.
     */
    private boolean removed = false;

    private ActionResult mActionResult;

    private WakeScene wakeScene;

    private final AudioFocusUtil mAudioFocusUtil;
    /**
     * Last wave level, replayed by bindView in the listening and thinking states.
     */
    private float waveVal;

    public interface DidiVoiceListener {
        void onListenning(IDidiVoiceView didiVoiceView);
        void onThingking(IDidiVoiceView didiVoiceView);
        void onSpeaking(IDidiVoiceView didiVoiceView);
        void onQuitView(IDidiVoiceView didiVoiceView, int closeType);
    }

    /**
     * Instances come only from newInstance; the focus requested here is released in quit.
     */
    private DidiVoiceViewPresenter(Activity activity, IDidiVoiceView didiVoiceView, String page, WakeScene wakeScene) {
        this.mDidiVoiceView = didiVoiceView;
        this.mPage = page;
        mAudioFocusUtil = AudioFocusUtil.getInstance(activity);
        if(mAudioFocusUtil != null){
            mAudioFocusUtil.requestFocus(AudioFocusUtil.AUDIO_FOCUS_TYPE_BLOCK, AudioFocusUtil.FLAG_ASSISTANT_CARD);
        }
        this.wakeScene = wakeScene;
    }

    public static DidiVoiceViewPresenter newInstance(Activity activity, IDidiVoiceView didiVoiceView, String page){
        return new DidiVoiceViewPresenter(activity, didiVoiceView, page, null);
    }

    /**
     * Package-private overload that also takes a wake scene; the public one passes null.
     */
    static DidiVoiceViewPresenter newInstance(Activity activity, IDidiVoiceView didiVoiceView, String page, WakeScene wakeScene){
        return new DidiVoiceViewPresenter(activity, didiVoiceView, page, wakeScene);
    }

    public void addDidiVoiceListener(DidiVoiceListener listener){
        if (null != listener) {
            mListeners.add(listener);
        }
    }

    /**
     * Order: clear multi-turn data (posting MultiTurnFinishEvent), notify listeners while the
     * panel is still attached, detach it, release audio focus, then unregister from VoiceManager.
     */
    public void quit(int closeType){
        log("remove didi voice view and clear multi turn data");
        clearMultiTurnData();

        if(mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (null != listener) {
                    listener.onQuitView(mDidiVoiceView, closeType);
                }
            }
        }
        if (mDidiVoiceView != null) {
            // Detaching through the view's parent also removes any loading view on that parent.
            DidiVoiceViewAttachHelper.detachDidiVoiceView(mDidiVoiceView.getVoiceViewParent());
        }
        if(mAudioFocusUtil != null){
            mAudioFocusUtil.releaseFocus(AudioFocusUtil.AUDIO_FOCUS_TYPE_BLOCK, AudioFocusUtil.FLAG_ASSISTANT_CARD);
        }
        VoiceManager.getInstance().removeDidiVoicePresenter(this);
    }

    /**
     * Stores the raw tips and quotes them with Utils.genContentWithQuotes only when sending to the
     * view, so a replay in bindView quotes them once.
     */
    public void updateListeningTipsContent(String tipsContent) {
        mStatus = STATUS_WAKEUP;
        mListeningTipsContent = tipsContent;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.updateListeningTipsContent(Utils.genContentWithQuotes(mListeningTipsContent));
        }
    }

    public void showListeningView() {
        mStatus = STATUS_LISTENING;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.showListeningView();
        }
        if(mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (null != listener) {
                    listener.onListenning(mDidiVoiceView);
                }
            }
        }
    }

    public void updateWaveVal(float val) {
        waveVal = val;
        if(mDidiVoiceView != null){
            mDidiVoiceView.updateWaveVal(val);
        }
    }

    /**
     * Updates text and status without notifying listeners, unlike showListeningView.
     */
    public void updateListeningContent(String listeningContent) {
        mStatus = STATUS_LISTENING;
        mListeningContent = listeningContent;
        if(mDidiVoiceView != null) {
            mDidiVoiceView.updateListeningContent(listeningContent);
        }
    }

    public void updateListeningContentInMultiTurn(String listeningContent, boolean smartSwitch) {
        mStatus = STATUS_LISTENING;
        mListeningContent = listeningContent;
        if(mDidiVoiceView != null){
            mDidiVoiceView.updateListeningContentForMultiTurn(listeningContent, smartSwitch);
        }
    }

    /**
     * Stores the remaining seconds so bindView can restore the countdown.
     */
    public void countDownTick(int remainSec) {
        this.remainSec = remainSec;
        if(mDidiVoiceView != null){
            mDidiVoiceView.countDownTick(remainSec);
        }
    }

    /**
     * The result is kept in mResult for replay by bindView.
     */
    public void showThinkingView(String result) {
        mStatus = STATUS_THINKING;
        mResult = result;
        if(mDidiVoiceView != null){
            mDidiVoiceView.showThinkingView(result);
        }
        if(mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (null != listener) {
                    listener.onThingking(mDidiVoiceView);
                }
            }
        }
    }

    public void showSpeakingView(String text) {
        mCurrentSpeakingText = text;
        mStatus = STATUS_SPEAKING;
        if(mDidiVoiceView != null) {
            mDidiVoiceView.showSpeakingView();
        }
        if(mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (null != listener) {
                    listener.onSpeaking(mDidiVoiceView);
                }
            }
        }
    }

    /**
     * Listeners get the same onSpeaking callback as a normal speak; getStatus returns
     * STATUS_SPEAKING_EXCEPTION (4) to tell the two apart.
     */
    public void showSpeakingViewNetException(String text) {
        mCurrentSpeakingText = text;
        mStatus = STATUS_SPEAKING_EXCEPTION;
        if(mDidiVoiceView != null) {
            mDidiVoiceView.showSpeakingViewNetException(text);
        }
        if(mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (null != listener) {
                    listener.onSpeaking(mDidiVoiceView);
                }
            }
        }
    }

    public String getCurrentSpeakingText() {
        return mCurrentSpeakingText;
    }

    public String getPage(){
        return mPage;
    }

    public int getStatus(){
        return mStatus;
    }

    /**
     * 在主线程退出，非主线程时post到view的handler
     */
    public void removeDidiVoiceView(final int closeType) {
        // On the main thread quit runs at once; otherwise it is posted to the view's handler, and
        // with no view or no handler the call does nothing.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            quit(closeType);
        } else {
            if(mDidiVoiceView != null && mDidiVoiceView.getHandler() != null) {
                mDidiVoiceView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        quit(closeType);
                    }
                });
            }
        }
    }

    /**
     * Stores the action result and sets the flag; isInMultiTurnDialogue needs both.
     */
    public void enterMultiTurn(ActionResult result) {
        mActionResult = result;
        isInMultiTurn = true;
    }

    public boolean isInMultiTurnDialogue() {
        return mActionResult != null && isInMultiTurn;
    }

    public ActionResult getMultiTurnData() {
        return mActionResult;
    }

    /**
     * Posts MultiTurnFinishEvent on the default EventBus on every call, even when no multi-turn
     * was active.
     */
    public void clearMultiTurnData() {
        isInMultiTurn = false;
        EventBus.getDefault().post(new MultiTurnFinishEvent());
    }

    private void log(String info) {
        NaviAssistantLogger.getInstance().log2sd(TAG, info);
    }


    /**
     * Despite the name, this always updates the listening content and shows the listening view.
     * Multi-turn wins over the wake scene: in multi-turn it shows keepListenTip and returns true;
     * otherwise with a wake scene it shows its custom contents and returns true; with neither it
     * shows an empty string and returns false.
     */
    public boolean isInterruptWakeup() {
        String listeningContent = "";
        boolean interuptWakeup = false;
        log("interupt wake up isInMultiTurnDialogue");
        if (isInMultiTurnDialogue()) {
            listeningContent = getMultiTurnData().keepListenTip;
            interuptWakeup = true;
        } else if (wakeScene != null) {
            listeningContent = wakeScene.getCustomListeningContents();
            interuptWakeup = true;
        }

        updateListeningContent(listeningContent);
        showListeningView();

        return interuptWakeup;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }

    public WakeScene getWakeScene() {
        return wakeScene;
    }

    /**
     * True only during multi-turn whose stored action is "traffic_report_request_position".
     */
    public boolean isInVoiceReportTraffic() {
        if (isInMultiTurnDialogue() && mActionResult != null) {
            return TextUtils.equals(mActionResult.action, "traffic_report_request_position");
        }

        return false;
    }

    /**
     * Replay calls the same show methods, so listeners receive onListenning, onThingking or
     * onSpeaking again on every rebind.
     */
    public void bindView(DidiVoiceView didiVoiceView) {
        log("bindView mStatus="+mStatus);

        // The loading view is removed from the old view's parent before the view is replaced.
        if(mDidiVoiceView != null){
            LoadingViewAttachHelper.detachattachFullLoadingView(mDidiVoiceView.getVoiceViewParent());
        }
        mDidiVoiceView = didiVoiceView;
        if (mStatus == STATUS_WAKEUP) {
            updateListeningTipsContent(mListeningTipsContent);
        } else if (mStatus == STATUS_LISTENING) {
            // Order matters: updateListeningTipsContent sets the status to STATUS_WAKEUP, and
            // showListeningView right after sets it back to STATUS_LISTENING.
            updateListeningTipsContent(mListeningTipsContent);
            showListeningView();
            if(!TextUtils.isEmpty(mListeningContent)) {
                updateListeningContent(mListeningContent);
            }
            if (remainSec > 0) {
                countDownTick(remainSec);
            }
            updateWaveVal(waveVal);
        } else if (mStatus == STATUS_THINKING) {
            showThinkingView(mResult);
            updateWaveVal(waveVal);
        } else if (mStatus == STATUS_SPEAKING) {
            showSpeakingView(mCurrentSpeakingText);
        } else if (mStatus == STATUS_SPEAKING_EXCEPTION) {
            showSpeakingViewNetException(mCurrentSpeakingText);
        }
    }
}
