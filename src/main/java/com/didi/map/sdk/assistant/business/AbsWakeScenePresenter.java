/*
 * Base for presenters that follow one wake scene on a page and react when the voice view they are
 * bound to quits. enter records the scene and page name, then binds the voice view presenter
 * through a weak reference and registers a listener whose quit callback goes to the subclass's
 * onQuitVoiceView; the speaking, listening and thinking callbacks do nothing. The retain time
 * comes from a host that is set separately through registerWakeSceneHost. After quit,
 * getCurrentWakeScene returns null and getWakeSceneRetainTime returns -1 because the scene is
 * cleared.
 */
package com.didi.map.sdk.assistant.business;

import android.content.Context;

import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;

import java.lang.ref.WeakReference;

public abstract class AbsWakeScenePresenter {
    private static final String TAG = "WakeScenePresenter";

    protected WakeScene wakeScene;

    /**
     * 对应的Presenter是否已经退出
     */
    protected boolean isQuit;

    /**
     * Held weakly, so this presenter does not keep the voice view presenter reachable; a collected
     * referent reads as unbound.
     */
    private WeakReference<DidiVoiceViewPresenter> weakDidiVoiceViewPresenterRef;

    private String pageName;

    protected IWakeSceneHost wakeSceneHost;

    public void enter(Context context, String pageName, WakeScene scene, WakeSceneDispatcher.WakeSceneParams params,
                        DidiVoiceViewPresenter presenter) {
        log("enterScene " + scene);
        this.wakeScene = scene;
        this.pageName = pageName;
        bindDidiVoiceViewPresenter(presenter);
    }

    protected DidiVoiceViewPresenter getDidiVoiceViewPresenter() {
        // Gives null in three cases: nothing was ever bound, the referent has been collected, or
        // the presenter reports itself removed.
        DidiVoiceViewPresenter presenter = weakDidiVoiceViewPresenterRef != null ? weakDidiVoiceViewPresenterRef.get() : null;
        if (presenter == null) {
            return null;
        } else {
            return presenter.isRemoved() ? null : presenter;
        }
    }


    public abstract void handleActionResult(ActionResult actionResult);

    void registerWakeSceneHost(IWakeSceneHost host) {
        this.wakeSceneHost = host;
    }

    /**
     * 当前场景希望页面保留的时间，取自宿主页面的剩余时间；没有场景或宿主时返回-1。
     */
    protected long getWakeSceneRetainTime() {
        if (wakeScene == null) {
            return -1;
        }

        // The host's value is passed on unchanged, so whatever the host reports, including a
        // negative value, reaches the caller.
        if (wakeSceneHost != null) {
            long hostRemainTime = wakeSceneHost.getHostRemainTime();
            log("getWakeSceneRetainTime hostRemainTime=" + hostRemainTime);
            return hostRemainTime;
        }

        return -1;
    }

    protected WakeScene getWakeScene() {
        return wakeScene;
    }

    protected String getPageName() {
        return pageName;
    }

    void bindDidiVoiceViewPresenter(DidiVoiceViewPresenter presenter) {
        if (presenter == null) {
            log("bindDidiVoiceViewPresenter failed for presenter is null");
            return;
        }

        // The reference is replaced before the listener is added, so getDidiVoiceViewPresenter
        // returns the presenter from the most recent successful bind.
        weakDidiVoiceViewPresenterRef = new WeakReference<>(presenter);
        presenter.addDidiVoiceListener(new DidiVoiceViewPresenter.DidiVoiceListener() {
            @Override
            public void onQuitView(IDidiVoiceView view, int subBubbleType) {
                onQuitVoiceView(view, subBubbleType);
            }

            @Override
            public void onSpeaking(IDidiVoiceView view) {

            }

            @Override
            public void onListenning(IDidiVoiceView view) {

            }

            @Override
            public void onThingking(IDidiVoiceView view) {

            }
        });
    }


    /**
     * 由{@link com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter.DidiVoiceListener#onQuitView(IDidiVoiceView, int)} 回调
     */
    protected abstract void onQuitVoiceView(IDidiVoiceView view, int subBubbleType);

    protected void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd(TAG, msg);
    }

    public WakeScene getCurrentWakeScene() {
        // isQuit is never reset in the code shown, so after quit this stays null even if enter
        // sets a new scene.
        if (isQuit) {
            //此时对应的Presenter已经退出
            return null;
        }
        return wakeScene;
    }

    public void quit() {
        isQuit = true;
        wakeScene = null;
    }

    /**
     * Default for subclasses that have no page properties to give; callers must handle null.
     */
    public String getPageProperties() {
        return null;
    }

    /**
     * Default round count of 0 for subclasses that do not track session rounds.
     */
    public int getSessionRound() {
        return 0;
    }
}
