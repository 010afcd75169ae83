/*
 * Runs a voice assistant as one process-wide object that pages share. It starts the assistant
 * manager with driver, order and page data, then receives the manager's UI callbacks and routes
 * each one to the view presenter and UI listener stored for the current page. Pages register a
 * listener through setCurPage and a presenter through setDidiVoiceViewPresenter. Both maps are
 * keyed by page name, and mCurPage picks which entry gets each event. A scene counter rises as
 * scenes are entered and falls as they are quit; at zero the manager is destroyed and the
 * singleton is dropped. Wake scenes, multi-turn action results, close and pause reports, and
 * microphone handoff with the map client also pass through here.
 */
package com.didi.map.sdk.assistant.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IContentReady;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.VersionConstant;
import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.TextAttribute;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.spi.MapAssistantClient;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceView;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.assistant.util.AssistantPref;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the proxy for MapAssistantClient, so the recorder handoff calls near the end of the
 * class reach this object once the constructor has run.
 */
public class VoiceManager implements MapAssistantClient.Proxy {
    /**
     * Asset path of the activation chime. It is played instead of spoken text when the assistant
     * is opened by hand.
     */
    public static final String DING_PATH = "navi/voiceassist_activation.m4a";
    private static final String TAG = "voas_VoiceManager";
    public static final String TAG_TITLE = "voas_";
    /**
     * Lazily created by getInstance and set back to null by releaseCallbacks, so the next
     * getInstance after a full teardown builds a fresh manager with empty maps.
     */
    private static VoiceManager Instance = null;
    private AbsWakeScenePresenter wakeScenePresenter;
    /**
     * Net count of enterVAScene calls minus quit calls. It is clamped at zero, and reaching zero
     * tears the assistant down.
     */
    public int mVoiceSceneCount = 0;
    public boolean mInitVoiceassist = false;
    /**
     * Rebuilt on each accepted wake-up and attached to every listen, activation and close report
     * until the next wake-up.
     */
    public String mCurSessionId = "";
    public boolean mIsOnSelfNavigation = false;
    private String mOrderId = "";
    /**
     * Key into both per-page maps. Every callback reads it at the moment it fires, so changing it
     * redirects all later UI events to another page's presenter and listener.
     */
    private String mCurPage = "none";
    private NaviAssistManager mNaviAssistManager = null;
    private boolean mIsPermissionForbidden = false;
    private RpcPoiBaseInfo mStartPoi = null;
    private RpcPoiBaseInfo mEndPoi = null;
    /**
     * Page name to the presenter showing the voice panel on that page. It becomes null after
     * releaseCallbacks, which is why nearly every access checks it for null first.
     */
    HashMap<String, DidiVoiceViewPresenter> mDidiVoiceViewPresenterMap = null;
    HashMap<String, VoiceAssistUIListener> mUiListenerMap = null;
    private String mUserId = null;
    private ActionResult cacheActionResult = null;
    /**
     * Both road strings come from the feature toggle's experiment parameters. They stay null when
     * the toggle is off and become an empty string when it is on but the parameter is absent.
     */
    private String voice_no_parallelroad;
    private String voice_no_bridgeroad;
    /**
     * Bound to the main looper so that callbacks arriving on other threads can touch listener UI
     * safely.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last forbidden value reported by audioPermissionForbidden. It is reset to false
     * whenever the whole process goes to the background, so it only reflects what was seen since
     * the app last came to the foreground.
     */
    private boolean mLastActualPermissionFlag = false;
    /**
     * Attached to the process lifecycle in initVoiceassist and detached in quitVoiceassist. Only
     * the stop event has an effect; the start handler does nothing.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground() {
            VoiceManager.this.mLastActualPermissionFlag = false;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
        }
    };

    /**
     * Double-checked lazy creation. The lock is taken only while no instance exists, and the
     * second null check keeps two threads that race past the first check from each building one.
     */
    public static VoiceManager getInstance() {
        if (Instance == null) {
            synchronized (VoiceManager.class) {
                if (Instance == null) {
                    Instance = new VoiceManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Registering as the client proxy happens first, so recorder events can arrive even before
     * initVoiceassist has been called.
     */
    private VoiceManager() {
        MapAssistantClient.setProxy(this);
        this.mUiListenerMap = new HashMap<>();
        this.mDidiVoiceViewPresenterMap = new HashMap<>();
        // The road strings are read once, when the singleton is built. A toggle change only takes
        // effect after releaseCallbacks drops the instance and a new one is created.
        IToggle iToggleUseLayer = Apollo.getToggle("map_navi_hmi_didi_assistant");
        if (iToggleUseLayer.allow()) {
            IExperiment e = iToggleUseLayer.getExperiment();
            this.voice_no_parallelroad = e.getParam("no_parallelroad", "");
            this.voice_no_bridgeroad = e.getParam("no_bridgeroad", "");
            NaviAssistantLogger.getInstance().log2sd(TAG, "voice_no_parallelroad:" + this.voice_no_parallelroad);
            NaviAssistantLogger.getInstance().log2sd(TAG, "voice_no_bridgeroad:" + this.voice_no_bridgeroad);
        }
    }

    public void initVoiceassist(Context context, final String userId, final String phoneNumber, final String token, String productId, String accKey, IActionExecutor executor) {
        initVoiceassist(context, userId, phoneNumber, token, productId, accKey, executor, true);
    }

    /**
     * Starts the assistant once per instance. Later calls return early, and the only thing they
     * repeat is the event bus registration. supportWakeUp is passed straight to the manager's
     * init; the shorter overload always passes true.
     */
    public void initVoiceassist(Context context, final String userId, final String phoneNumber, final String token, String productId, String accKey, IActionExecutor executor, boolean supportWakeUp) {
        // Registration is done before the already-initialized check, so this instance is
        // subscribed for MultiTurnFinishEvent even when the call returns early.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set only at the end of a full init and cleared by quitVoiceassist. That means a quit
        // followed by another init runs the whole setup again.
        if (this.mInitVoiceassist) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "alrady:initVoiceassist");
            return;
        }
        NaviAssistantLogger.getInstance().log2sd(TAG, "doing:initVoiceassist");
        this.mUserId = userId;
        // The last known location seeds the start point. A missing fix leaves mStartPoi as it was,
        // and a fix at exactly 0,0 is ignored by setStartPoi.
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            DIDILocation currentLocation = DIDILocationManager.getInstance(applicationContext).getLastKnownLocation();
            if (currentLocation != null) {
                setStartPoi(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        }
        // Any manager kept from an earlier init is destroyed before the manager is fetched and
        // configured again.
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.destroy();
        }
        NaviAssistConfig naviAssistConfig = new NaviAssistConfig();
        naviAssistConfig.requestType = "2";
        naviAssistConfig.productId = productId;
        naviAssistConfig.accKey = accKey;
        this.mNaviAssistManager = NaviAssistManager.getInstance(applicationContext.getApplicationContext());
        // The driver info returns the id, phone and token captured in this call. The order and
        // page info read fields on each call, so later setCurPage, setStartPoi or setEndPoi
        // changes are seen without running init again.
        this.mNaviAssistManager.setActionExecutor(executor).setCommonInfo(new IDriverInfo() {
            @Override
            public String getDriverId() {
                return userId;
            }

            @Override
            public String getDriverPhone() {
                return phoneNumber;
            }

            @Override
            public String getDriverToken() {
                return token;
            }
        }, new IOrderInfo() {
            @Override
            public String getOrderId() {
                return VoiceManager.this.mOrderId;
            }
        }).setSelfDrivingPageInfo(new ISelfDrivingPageInfo() {
            @Override
            public String getPageName() {
                // The cruise page is reported to the manager as main_page, and every other page
                // name is passed through unchanged. For example, page_cruise gives main_page, and
                // navi_page stays navi_page.
                return TextUtils.equals("page_cruise", VoiceManager.this.mCurPage) ? "main_page" : VoiceManager.this.mCurPage;
            }

            @Override
            public RpcPoiBaseInfo getStartPoi() {
                return VoiceManager.this.mStartPoi;
            }

            @Override
            public RpcPoiBaseInfo getEndPoi() {
                return VoiceManager.this.mEndPoi;
            }

            @Override
            public List<RpcPoiBaseInfo> getWayPois() {
                // No waypoints are supplied to the manager.
                return null;
            }
        }).init(naviAssistConfig, new IUpdateVoiceViewCallback() {
            // Remembers whether the latest wake-up was manual. thinkingIntent then tags its listen
            // report as c for manual or v for voice without receiving that flag itself.
            boolean manual;

            @Override
            public boolean hasActiveUiListener() {
                if (VoiceManager.this.mUiListenerMap == null) {
                    return false;
                }
                return VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage) != null;
            }

            @Override
            public void thinkingIntent(String intentName, String sessionId) {
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:thinkingIntent:" + intentName + ", sid:" + sessionId);
                // Requires a presenter for the current page. The listen report is sent only when a
                // UI listener also exists, and the thinking view is skipped for the
                // traffic_report_exit intent even though that intent is still reported.
                if (VoiceManager.this.mDidiVoiceViewPresenterMap != null && VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) != null) {
                    if (!TextUtils.equals(intentName, "traffic_report_exit")) {
                        VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).showThinkingView(intentName);
                    }
                    VoiceAssistUIListener uiListener = VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage);
                    if (uiListener != null) {
                        AssistantOmegaReport.didiAssistantListenReport(uiListener.getCurLatLng(), intentName, uiListener.getDriverId(), uiListener.getPageId(), this.manual ? "c" : "v", VoiceManager.this.mCurSessionId);
                    }
                }
            }

            @Override
            public void closeVoiceView() {
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:closeVoiceView");
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).quit(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
            }

            @Override
            public void audioPermissionForbidden(boolean forbidden) {
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:audioPermissionForbidden:" + forbidden);
                VoiceManager.this.mIsPermissionForbidden = forbidden;
                VoiceManager.this.mLastActualPermissionFlag = forbidden;
                // The state fields are written at once on the calling thread, but the listener
                // call is posted to the main thread. The listener is looked up when the post runs,
                // so a page change in between sends the flag to the new page.
                VoiceManager.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VoiceManager.this.mUiListenerMap != null && VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage) != null) {
                            VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage).audioPermissionForbiden(forbidden);
                        }
                    }
                });
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean forbidden) {
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:audioPermissionForbiddenInCallState:" + forbidden);
                VoiceManager.this.mIsPermissionForbidden = forbidden;
                if (VoiceManager.this.mUiListenerMap == null || VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage).audioPermissionForbiddenInCallState(forbidden);
            }

            @Override
            public void wakeUp(boolean manual, IHintSoundPlayDone playDone) {
                // Stored before any check, so even a wake-up that is then ignored changes how the
                // next thinkingIntent report is tagged.
                this.manual = manual;
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:wakeUp:" + manual + " mCurPage=" + VoiceManager.this.mCurPage);
                // A wake-up is dropped when the current page has no UI listener. Whether a
                // presenter exists only matters in the next check.
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mUiListenerMap == null || VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                // The wake-up goes ahead when the page has no presenter yet, or when its presenter
                // does not interrupt wake-ups. It is ignored only when a presenter exists and asks
                // for the interruption.
                if ((VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) ? true : !VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).isInterruptWakeup()) {
                    VoiceAssistUIListener uiListener = VoiceManager.this.mUiListenerMap.get(VoiceManager.this.mCurPage);
                    uiListener.wakeUp(manual, playDone);
                    VoiceManager voiceManager = VoiceManager.this;
                    // The session id is android: followed by the driver id and the current time in
                    // milliseconds, with no separator. For example, driver 42 at time 123456 gives
                    // android:42123456.
                    StringBuilder sessionId = new StringBuilder();
                    sessionId.append("android:");
                    sessionId.append(uiListener.getDriverId());
                    sessionId.append(System.currentTimeMillis());
                    voiceManager.mCurSessionId = sessionId.toString();
                    NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:wakeUp: mCurPage=" + VoiceManager.this.mCurPage + " mCurSessionId=" + VoiceManager.this.mCurSessionId);
                    AssistantOmegaReport.didiAssistantActiveReport(uiListener.getCurLatLng(), uiListener.getDriverId(), uiListener.getPageId(), manual ? "c" : "v", VoiceManager.this.mCurSessionId);
                    // Only a wake by voice, not by hand, is recorded in the assistant preferences.
                    if (!manual) {
                        AssistantPref.getInstance(applicationContext).setVoiceAssistantWakeUp(true);
                    }
                }
            }

            @Override
            public void readyToListening() {
                NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "IUpdateVoiceViewCallback:readyToListening:mCurPage:" + VoiceManager.this.mCurPage);
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).showListeningView();
            }

            @Override
            public void updateWaveVal(float val) {
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).updateWaveVal(val);
            }

            @Override
            public void updatePartialResult(String text) {
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).updateListeningContent(text);
            }

            @Override
            public void onCountDownTick(int second) {
                if (VoiceManager.this.mDidiVoiceViewPresenterMap == null || VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage) == null) {
                    return;
                }
                VoiceManager.this.mDidiVoiceViewPresenterMap.get(VoiceManager.this.mCurPage).countDownTick(second);
            }
        }, supportWakeUp);
        // The lifecycle observer and the init flag are set only after the manager's init call
        // returns, so an exception thrown during setup leaves the instance uninitialized.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
        this.mInitVoiceassist = true;
        VersionConstant.dumpVersionInfo();
    }

    /**
     * True when the map still exists and holds a non-null listener under the current page.
     * clearUiListener stores null, so a cleared page counts as inactive.
     */
    public boolean hasActiveUiListener() {
        HashMap<String, VoiceAssistUIListener> uiListeners = this.mUiListenerMap;
        if (uiListeners == null) {
            return false;
        }
        return uiListeners.get(this.mCurPage) != null;
    }

    /**
     * Installs the presenter for a newly opened voice panel and plays its opening prompt. It does
     * nothing when the presenter is null, the map has been released or init has not run.
     */
    public void setDidiVoiceViewPresenter(String page, DidiVoiceViewPresenter presenter, boolean manual, final IHintSoundPlayDone playDone) {
        String hint;
        NaviAssistantLogger.getInstance().log2sd(TAG, "setDidiVoiceViewPresenter:" + page + ", manual:" + manual + " presenter=" + presenter);
        if (presenter == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR setDidiVoiceViewPresenter but presenter is null");
            return;
        }
        // The listening hint is chosen in order: the wake scene's custom text, then the page's
        // ready-to-listen text, then the default text. Each step is used only when the one before
        // it is empty.
        if (this.mDidiVoiceViewPresenterMap != null && this.mInitVoiceassist) {
            String hint2 = presenter.getWakeScene() != null ? presenter.getWakeScene().getCustomListeningContents() : "";
            if (TextUtils.isEmpty(hint2)) {
                hint2 = NaviAssistHintContent.getInstance().getReadyToListeningContents(page);
            }
            String hint3 = TextUtils.isEmpty(hint2) ? NaviAssistHintContent.getInstance().getDefaultListeningContents() : hint2;
            presenter.updateListeningTipsContent(hint3);
            // The presenter is stored under mCurPage, not under the page argument. The page
            // argument only picks the hint and is compared with the active wake scene.
            this.mDidiVoiceViewPresenterMap.put(this.mCurPage, presenter);
            WakeScene ws = presenter.getWakeScene();
            // The opening prompt plays only outside a wake scene. A wake-scene panel is left
            // silent here and is bound to the wake scene presenter further down.
            if (ws == null) {
                VATtsText vattsText = null;
                // A manual open plays only the chime. A voice wake speaks a guide tip from the
                // manager, or a fixed reply when there is no manager.
                if (manual) {
                    vattsText = new VATtsText(0, "", DING_PATH, "");
                } else {
                    NaviAssistManager naviAssistManager = this.mNaviAssistManager;
                    if (naviAssistManager == null) {
                        hint = "在呢";
                    } else {
                        hint = naviAssistManager.requestGuideTip();
                    }
                    vattsText = new VATtsText(0, hint, "", "");
                }
                // Marked as guide voice before playback. playDone is called only when the player
                // reports completion, so the caller waits until the prompt has finished.
                vattsText.setGuideVoice(true);
                VATTsPlayer.getInstance().playVoiceAssistText(vattsText, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {
                        NaviAssistantLogger.getInstance().log2sd(VoiceManager.TAG, "playDone.playDone()");
                        if (playDone != null) {
                            playDone.playDone();
                        }
                    }
                });
            }
            // The presenter is bound only when the active wake scene is the same object as this
            // presenter's scene and was entered for the same page. Two null scenes also count as a
            // match.
            AbsWakeScenePresenter absWakeScenePresenter = this.wakeScenePresenter;
            if (absWakeScenePresenter != null) {
                WakeScene preWakeScene = absWakeScenePresenter.getWakeScene();
                String prePageName = this.wakeScenePresenter.getPageName();
                if (preWakeScene == ws && TextUtils.equals(prePageName, page)) {
                    this.wakeScenePresenter.bindDidiVoiceViewPresenter(presenter);
                }
            }
        }
    }

    public void clickOpenVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "clickOpenVoiceAssistant");
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.manualWakeUpVoiceAssistant();
        }
    }

    public void openVoiceAssistant(boolean checkAuthorize) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "openVoiceAssistant");
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.manualWakeUpVoiceAssistant(checkAuthorize);
        }
    }

    /**
     * Ignores the request unless it comes from the page that currently owns the assistant, so a
     * page in the background cannot pause another page's session.
     */
    public void pauseVoiceAssistant(Context context, String reason, String pageName) {
        if (TextUtils.equals(pageName, this.mCurPage)) {
            pauseVoiceAssistant(context, reason);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "can not pauseVoiceAssistant,pageName=" + pageName);
        }
    }

    /**
     * Pauses the manager and, when the current page has a panel, files a close report with close
     * type 4 and the last known location, then unregisters that presenter.
     */
    public void pauseVoiceAssistant(Context context, String reason) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "pauseVoiceAssistant:" + reason);
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.pauseVoiceAssistant();
        }
        if (this.mDidiVoiceViewPresenterMap != null && this.mDidiVoiceViewPresenterMap.get(this.mCurPage) != null) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
            RpcPoiBaseInfo endPoi = null;
            if (location != null) {
                endPoi = new RpcPoiBaseInfo();
                endPoi.lat = location.getLatitude();
                endPoi.lng = location.getLongitude();
            }
            // The end point is built from the device location at this moment and is null when no
            // fix is known. The report uses mUserId and the session id from the last wake-up.
            AssistantOmegaReport.didiAssistantCloseReport(endPoi, PageName.getPageNameForOmega(this.mCurPage), this.mUserId, this.mCurSessionId, 4);
            removeDidiVoicePresenter(this.mDidiVoiceViewPresenterMap.get(this.mCurPage));
        }
    }

    /**
     * Resuming restarts the manager rather than reopening a panel. A presenter removed by pause is
     * not restored here.
     */
    public void resumeVoiceAssistant(String reason) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "resumeVoiceAssistant:" + reason);
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.restartVoiceAssistant();
        }
    }

    /**
     * Reports every close with its type. Only a click close also cancels the turn and plays the
     * quit sound.
     */
    public void closeVoiceAssistant(int closeType, Context context) {
        RpcPoiBaseInfo endPoi = null;
        NaviAssistantLogger.getInstance().log2sd(TAG, "closeVoiceAssistant:" + closeType + "state=" + getCurrentState());
        // A click close cancels the current turn. If the assistant is still ready or listening
        // after the cancel, it restarts listening. Any other state is reported as an error. The
        // quit sound plays either way.
        if (closeType == DidiVoiceViewPresenter.CLOSE_TYPE_CLICK) {
            if (this.mNaviAssistManager != null) {
                this.mNaviAssistManager.cancelVoiceAssistant();
                if (getCurrentState() == State.READYTOLISTEN || getCurrentState() == State.LISTENING) {
                    this.mNaviAssistManager.startVoiceAssistant();
                } else {
                    AssistantOmegaReport.didiAssistanceReportError(AssistantOmegaReport.ERROR_TYPE_CLOSE_WHEN_SPEAKING, "cancelVoiceAssistant not is listenering");
                }
            }
            NaviAssistantLogger.getInstance().log2sd(TAG, "interruptMultiTurnDialogue for click");
            VATTsPlayer.getInstance().playVoiceAssistText(new VATtsText(0, "", "navi/voiceassist_quit.wav", ""), null);
        }
        // The location lookup needs a context. With a null context, or with no known fix, the
        // close report is sent with a null end point.
        if (context != null) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (location != null) {
                endPoi = new RpcPoiBaseInfo();
                endPoi.lat = location.getLatitude();
                endPoi.lng = location.getLongitude();
            }
        }
        AssistantOmegaReport.didiAssistantCloseReport(endPoi, PageName.getPageNameForOmega(this.mCurPage), this.mUserId, this.mCurSessionId, closeType);
    }

    /**
     * The speaking and network-error views, and the speaking text, all go to the current page's
     * presenter and do nothing, or return null, when there is none.
     */
    public void showSpeakingView(String content) {
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters == null || presenters.get(this.mCurPage) == null) {
            return;
        }
        this.mDidiVoiceViewPresenterMap.get(this.mCurPage).showSpeakingView(content);
    }

    public String getCurrentSpeakingText() {
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters != null && presenters.get(this.mCurPage) != null) {
            return this.mDidiVoiceViewPresenterMap.get(this.mCurPage).getCurrentSpeakingText();
        }
        return null;
    }

    public void showSpeakingViewNetException(String content) {
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters == null || presenters.get(this.mCurPage) == null) {
            return;
        }
        this.mDidiVoiceViewPresenterMap.get(this.mCurPage).showSpeakingViewNetException(content);
    }

    /**
     * Finds the presenter by reference across all pages, marks it removed and deletes its entry.
     * When the same presenter sits under several pages, only the last key visited in the map's
     * iteration order is removed.
     */
    public void removeDidiVoicePresenter(DidiVoiceViewPresenter finderPresenter) {
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters == null) {
            return;
        }
        String targetPageName = null;
        // Entries with an empty page name are skipped, so a presenter stored under an empty key is
        // never found or removed here.
        for (String pageName : presenters.keySet()) {
            if (!TextUtils.isEmpty(pageName)) {
                DidiVoiceViewPresenter presenter = this.mDidiVoiceViewPresenterMap.get(pageName);
                if (presenter == finderPresenter) {
                    targetPageName = pageName;
                }
            }
        }
        // A presenter that is not in the map is left unmarked, and nothing happens beyond a silent
        // return.
        if (!TextUtils.isEmpty(targetPageName)) {
            finderPresenter.markRemoved();
            this.mDidiVoiceViewPresenterMap.remove(targetPageName);
            log("removeDidiVoicePresenter by presenter success");
        }
    }

    /**
     * Each removeDidiVoiceView overload asks a presenter to take its view down. None of them
     * deletes the map entry; that is done by removeDidiVoicePresenter.
     */
    public void removeDidiVoiceView(int closeType) {
        removeDidiVoiceView(this.mCurPage, closeType);
    }

    /**
     * The close type is passed to the presenter unchanged. A page with no presenter only writes a
     * log line.
     */
    public void removeDidiVoiceView(String pageName, int closeType) {
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters != null && presenters.get(pageName) != null) {
            this.mDidiVoiceViewPresenterMap.get(pageName).removeDidiVoiceView(closeType);
        } else {
            log("removeDidiVoiceView with page failed");
        }
    }

    /**
     * A null presenter falls back to whatever presenter is stored for the current page.
     */
    public void removeDidiVoiceView(DidiVoiceViewPresenter didiVoiceViewPresenter, int closeType) {
        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.removeDidiVoiceView(closeType);
        } else {
            removeDidiVoiceView(this.mCurPage, closeType);
        }
    }

    /**
     * Stops the manager and lifecycle tracking and forgets the wake scene. The maps, listeners and
     * event bus registration stay in place until releaseCallbacks runs.
     */
    public void quitVoiceassist() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitVoiceassist");
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.destroy();
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.lifecycleObserver);
        this.mInitVoiceassist = false;
        this.wakeScenePresenter = null;
    }

    /**
     * Every source raises the count. Only navi_page also marks self navigation, and it does so on
     * whatever instance getInstance returns.
     */
    public void enterVAScene(String source) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "source = " + source);
        this.mVoiceSceneCount++;
        if ("navi_page".equals(source)) {
            getInstance().mIsOnSelfNavigation = true;
        }
    }

    /**
     * The count is paired with enterVAScene. For example, two enters give 2; one quit gives 1 and
     * keeps the assistant; a second quit reaches 0 and tears it down.
     */
    public void quitVAScene(String source) {
        this.mVoiceSceneCount--;
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitVAScene:mVoiceSceneCount:" + this.mVoiceSceneCount);
        // The check is less than or equal to zero, so a quit without a matching enter also tears
        // down, and the count is clamped back to 0.
        if (this.mVoiceSceneCount <= 0) {
            this.mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
    }

    /**
     * Tears down without regard to the scene count, then resets the count, so any scenes still
     * counted as entered are dropped as well.
     */
    public void quitSelfDrivingHome() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitSelfDrivingHome:mVoiceSceneCount:" + this.mVoiceSceneCount);
        quitVoiceassist();
        releaseCallbacks();
        this.mVoiceSceneCount = 0;
    }

    /**
     * Ends the singleton's life. Later calls on this object find null maps and mostly become
     * no-ops, while getInstance returns a new object.
     */
    private void releaseCallbacks() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "releaseCallbacks");
        // Cleared first, so even callers that still hold this object see a new instance on their
        // next getInstance call.
        Instance = null;
        HashMap<String, VoiceAssistUIListener> uiListeners = this.mUiListenerMap;
        if (uiListeners != null) {
            uiListeners.clear();
            this.mUiListenerMap = null;
        }
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters != null) {
            presenters.clear();
            this.mDidiVoiceViewPresenterMap = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Same count handling as quitVAScene, but the self-navigation flag is cleared even when other
     * scenes keep the count above zero.
     */
    public void quitSelfNavigation() {
        this.mVoiceSceneCount--;
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitSelfNavigation:mVoiceSceneCount:" + this.mVoiceSceneCount);
        this.mIsOnSelfNavigation = false;
        if (this.mVoiceSceneCount <= 0) {
            this.mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
        // The wake scene is dropped whether or not teardown happened, unlike quitVAScene.
        this.wakeScenePresenter = null;
    }

    public void requestReadyToListeningText() {
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager != null) {
            naviAssistManager.requestReadyToListeningText();
        }
    }

    /**
     * The page switches even after the maps are released. The listener is stored only while the
     * map exists, and a null listener is stored as given.
     */
    public void setCurPage(String page, VoiceAssistUIListener listener) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "setCurPage:" + page);
        this.mCurPage = page;
        if (this.mUiListenerMap != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "put uilistener :" + listener);
            this.mUiListenerMap.put(this.mCurPage, listener);
        }
    }

    /**
     * Stores null rather than removing the key. Lookups treat the two the same, and the next
     * setCurPage for that page replaces the null.
     */
    public void clearUiListener(String page) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "clearUiListener:" + page);
        if (this.mUiListenerMap != null) {
            this.mUiListenerMap.put(page, null);
        }
    }

    /**
     * An empty or null page id returns null without touching the map.
     */
    public VoiceAssistUIListener getUiListener(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        if (this.mUiListenerMap != null) {
            return this.mUiListenerMap.get(pageId);
        }
        return null;
    }

    public void setStartPoi(RpcPoiBaseInfo poiBaseInfo) {
        this.mStartPoi = poiBaseInfo;
    }

    public void setEndPoi(RpcPoiBaseInfo poiBaseInfo) {
        this.mEndPoi = poiBaseInfo;
    }

    /**
     * A 0,0 pair is treated as no fix and ignored. An existing start object is updated in place,
     * so an object handed in through setStartPoi(RpcPoiBaseInfo) is changed too.
     */
    public void setStartPoi(double lat, double lng) {
        if (lat == 0.0d && lng == 0.0d) {
            return;
        }
        if (this.mStartPoi == null) {
            this.mStartPoi = new RpcPoiBaseInfo();
        }
        this.mStartPoi.lat = lat;
        this.mStartPoi.lng = lng;
    }

    /**
     * Fills the end point only when none is set. For example, after a first call with 30.1,120.2,
     * a second call with 31,121 leaves the end at 30.1,120.2.
     */
    public void setEndPoiFromSelfNavi(double lat, double lng) {
        if (lat == 0.0d && lng == 0.0d) {
            return;
        }
        if (this.mEndPoi == null) {
            this.mEndPoi = new RpcPoiBaseInfo();
            this.mEndPoi.lat = lat;
            this.mEndPoi.lng = lng;
        }
    }

    /**
     * Replaces the end point outright, null included, unlike setEndPoiFromSelfNavi.
     */
    public void setEndPoiFromSelfHome(RpcPoiBaseInfo point) {
        this.mEndPoi = point;
    }

    public void requestBubbleContent(IContentReady callback) {
        if (this.mNaviAssistManager != null) {
            this.mNaviAssistManager.requestBubbleContent(callback);
        }
    }

    /**
     * Builds styled bubble text in which each attribute colours one range. A null content or empty
     * text returns null, and null attribute entries are skipped.
     */
    public SpannableStringBuilder getBubbleContents(TextContent textContent) {
        if (textContent == null || TextUtils.isEmpty(textContent.text)) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getBubbleContents null");
            return null;
        }
        NaviAssistantLogger.getInstance().log2sd(TAG, "getBubbleContents:" + textContent.text + ", " + textContent.attributes);
        SpannableStringBuilder info = new SpannableStringBuilder(textContent.text);
        if (textContent.attributes != null) {
            for (int i = 0; i < textContent.attributes.size(); i++) {
                TextAttribute textAttribute = textContent.attributes.get(i);
                if (textAttribute != null) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "textAttribute.location = " + textAttribute.location + ", textAttribute.length = " + textAttribute.length + ", textAttribute.color = " + textAttribute.color);
                    // The colour string goes through Color.parseColor, which accepts forms such as
                    // #RRGGBB and throws IllegalArgumentException for a string it cannot parse.
                    int color = Color.parseColor(textAttribute.color);
                    // The range runs from location up to location plus length, exclusive. For text
                    // "abc de" with location 2 and length 3, characters 2 through 4 ("c d") are
                    // coloured. A range outside the text makes setSpan throw.
                    info.setSpan(new ForegroundColorSpan(color), textAttribute.location, textAttribute.location + textAttribute.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return info;
    }

    public String getCurPage() {
        return this.mCurPage;
    }

    /**
     * True while at least one scene entered through enterVAScene has not been quit.
     */
    public boolean getIsOnSelfDrivingScene() {
        return this.mVoiceSceneCount > 0;
    }

    public boolean getIsInitVoiceassist() {
        return this.mInitVoiceassist;
    }

    public boolean getIsOnSelfNavigation() {
        return this.mIsOnSelfNavigation;
    }

    public String getVoiceNoParallelroad() {
        return this.voice_no_parallelroad;
    }

    public String getVoiceNoBridgeroad() {
        return this.voice_no_bridgeroad;
    }

    public boolean isPermissionForbidden() {
        return this.mIsPermissionForbidden;
    }

    /**
     * Counts as listening or thinking in the ready-to-listen, listening and sent-text states.
     * Without a manager the state is NONE, so the result is false.
     */
    public boolean isInVoiceListeningThinking() {
        log("isInVoiceListeningThinking state=" + getCurrentState());
        if (this.mNaviAssistManager == null || !(getCurrentState() == State.READYTOLISTEN || getCurrentState() == State.LISTENING || getCurrentState() == State.SENTTEXT)) {
            return false;
        }
        return true;
    }

    public boolean isInVoiceSpeaking() {
        log("isInVoiceSpeaking state=" + getCurrentState());
        if (this.mNaviAssistManager == null || getCurrentState() != State.BROADCASTRESULT) {
            return false;
        }
        return true;
    }

    /**
     * Returns State.NONE when there is no manager, so the state checks here never need their own
     * null check.
     */
    private State getCurrentState() {
        NaviAssistManager naviAssistManager = this.mNaviAssistManager;
        if (naviAssistManager == null) {
            return State.NONE;
        }
        return naviAssistManager.getCurrentState();
    }

    /**
     * Waiting for the wake word means the manager is in the IDLE state.
     */
    public boolean isWatchingWakeupWord() {
        log("isWatchingWakeupWord state=" + getCurrentState());
        if (this.mNaviAssistManager == null || getCurrentState() != State.IDLE) {
            return false;
        }
        return true;
    }

    /**
     * The runnable runs only after the resource download succeeds. Failure and progress are only
     * logged, so on failure the pending work never runs.
     */
    public void ensureIsAssistantReady(Context context, final Runnable pendingRunnable) {
        SpiLoader.getInstance().getDownloadProvider().downloadRes(context, new DownloadResCallBack() {
            @Override
            public void onSuccess(String name, String path) {
                VoiceManager.this.log("download res success");
                Runnable runnable = pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailure(Exception exception, int state) {
                VoiceManager.this.log("download res onFailure");
            }

            @Override
            public void onProgress(long current, long total) {
                VoiceManager.this.log("download res l=" + current + " l1=" + total);
            }
        });
    }

    /**
     * Multi-turn and traffic-report status, multi-turn data and its clearing are all asked of the
     * current page's presenter. Each gives false, null or no action when there is none.
     */
    public boolean isInMultiTurnDialogue() {
        DidiVoiceViewPresenter presenter;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null && (presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage)) != null) {
            return presenter.isInMultiTurnDialogue();
        }
        return false;
    }

    public boolean isInVoiceReportTraffic() {
        DidiVoiceViewPresenter presenter;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null && (presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage)) != null) {
            return presenter.isInVoiceReportTraffic();
        }
        return false;
    }

    /**
     * True when the current page has a live presenter, meaning a voice panel is registered for it.
     */
    public boolean isInActive() {
        return (TextUtils.isEmpty(this.mCurPage) || this.mDidiVoiceViewPresenterMap == null || this.mDidiVoiceViewPresenterMap.get(this.mCurPage) == null) ? false : true;
    }

    public ActionResult getMultiTurnData() {
        DidiVoiceViewPresenter presenter;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null && (presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage)) != null) {
            return presenter.getMultiTurnData();
        }
        return null;
    }

    public void clearMultiTurnData() {
        DidiVoiceViewPresenter presenter;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null && (presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage)) != null) {
            presenter.clearMultiTurnData();
        }
    }

    public ActionResult getCacheActionResult() {
        return this.cacheActionResult;
    }

    /**
     * The result is cached even when it is null or no presenter exists. The presenter enters
     * multi-turn only when keep_listen is 1, and the wake scene presenter receives every result
     * either way.
     */
    public void dispatchActionResult(ActionResult actionResult) {
        this.cacheActionResult = actionResult;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null) {
            DidiVoiceViewPresenter presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage);
            if (presenter != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "cacheActionResult");
                if (actionResult != null && actionResult.keep_listen == 1) {
                    presenter.enterMultiTurn(actionResult);
                }
            }
        }
        AbsWakeScenePresenter wakeScenePresenter = getWakeScenePresenter();
        if (wakeScenePresenter != null) {
            wakeScenePresenter.handleActionResult(actionResult);
        }
    }

    /**
     * Needs keep_listen 1, an execution result, and exeStatus 0. For example, keep_listen 1 with
     * exeStatus 2 returns false, as does a null executResult.
     */
    public boolean shouldContinueMultiTurn(ActionResult actionResult) {
        if (actionResult == null) {
            return false;
        }
        return actionResult.keep_listen == 1 && actionResult.executResult != null && actionResult.executResult.exeStatus == 0;
    }

    /**
     * Delivered by the event bus only while this instance is registered, which runs from
     * initVoiceassist until releaseCallbacks.
     */
    @Subscribe
    public void onMultiTurnFinishEvent(MultiTurnFinishEvent finishEvent) {
        if (this.mUiListenerMap != null && !TextUtils.isEmpty(this.mCurPage)) {
            VoiceAssistUIListener listener = this.mUiListenerMap.get(this.mCurPage);
            if (listener != null) {
                listener.onMultiTurnFinish();
            }
        }
    }

    private void log(String log) {
        NaviAssistantLogger naviAssistantLogger = NaviAssistantLogger.getInstance();
        naviAssistantLogger.log2sd(TAG, log);
    }

    /**
     * Passes the tips and the immediate flag to the current page's presenter as multi-turn
     * listening content. It does nothing when no presenter is registered.
     */
    public void updateTipsContent(String tips, boolean immediate) {
        DidiVoiceViewPresenter presenter;
        if (!TextUtils.isEmpty(this.mCurPage) && this.mDidiVoiceViewPresenterMap != null && (presenter = this.mDidiVoiceViewPresenterMap.get(this.mCurPage)) != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "updateTipsContent content=" + tips);
            presenter.updateListeningContentInMultiTurn(tips, immediate);
        }
    }

    /**
     * Called when the map side gives the recorder back to the assistant.
     */
    @Override
    public void onRecorderRelease() {
        // The shared outer-use flag is cleared before the toggle check, so it is updated even when
        // the toggle stops the event from reaching the manager.
        AudioRecordManagerWrapper.isOuterUseRecord = false;
        boolean union = RecordSourceApollo.isAllowChangeRecordSource();
        NaviAssistantLogger.getInstance().log2sd(TAG, "onRecorderRelease allow = " + union);
        if (!union) {
            return;
        }
        if (this.mInitVoiceassist && this.mNaviAssistManager != null) {
            this.mNaviAssistManager.onRecorderRelease();
        }
    }

    /**
     * Marks the recorder as taken by the map side, then, only when the toggle allows it and init
     * has run, asks the manager to release it after the given delay.
     */
    @Override
    public void notifyMapReleaseRecorder(long delayedTime) {
        AudioRecordManagerWrapper.isOuterUseRecord = true;
        boolean union = RecordSourceApollo.isAllowChangeRecordSource();
        NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder allow = " + union);
        if (!union) {
            return;
        }
        if (this.mInitVoiceassist && this.mNaviAssistManager != null) {
            this.mNaviAssistManager.notifyMapReleaseRecorder(delayedTime);
        }
    }

    /**
     * False until init has run and whenever there is no manager. Otherwise the manager decides.
     */
    @Override
    public boolean isMapAssistantRecording() {
        if (this.mInitVoiceassist) {
            if (this.mNaviAssistManager != null) {
                return this.mNaviAssistManager.isMapAssistantRecording();
            }
            return false;
        }
        return false;
    }

    /**
     * Tears down the current panel and, when the state permits, starts a new turn. It returns true
     * only when that restart was actually issued.
     */
    public boolean removeVoiceViewAndRestart(boolean checkAuthorize) {
        boolean isNeedRestart;
        NaviAssistantLogger.getInstance().log2sd(TAG, "removeVoiceViewAndRestart");
        // With no manager the restart flag is true, but nothing can be restarted later, so the
        // method still returns false.
        if (this.mNaviAssistManager == null) {
            isNeedRestart = true;
        } else {
            State state = getCurrentState();
            // BACKGROUND and NONE are the only states that block a restart. Every other state,
            // idle included, restarts after the cancel.
            isNeedRestart = (state == State.BACKGROUND || state == State.NONE) ? false : true;
            NaviAssistantLogger.getInstance().log2sd(TAG, "currentState=" + state + " isNeedRestart=" + isNeedRestart);
        }
        // Before init nothing is removed or cancelled, and the result is false whatever the state.
        if (getIsInitVoiceassist()) {
            removeDidiVoiceView(DidiVoiceViewPresenter.CLOSE_TYPE_EXCEPTION);
            if (this.mNaviAssistManager != null) {
                this.mNaviAssistManager.cancelVoiceAssistant();
                if (isNeedRestart) {
                    Map<String, Object> paramMap = new HashMap<>();
                    // checkAuthorize is passed to the new turn under the useMic key.
                    paramMap.put("useMic", Boolean.valueOf(checkAuthorize));
                    this.mNaviAssistManager.startVoiceAssistant(paramMap);
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Both account methods only post an event to the event bus, and any effect comes from its
     * subscribers.
     */
    public void onAccountExit() {
        AssistantAccountEvent assistantAccountEvent = new AssistantAccountEvent();
        assistantAccountEvent.isLogin = false;
        EventBus.getDefault().post(assistantAccountEvent);
    }

    public void onAccountLogin() {
        AssistantAccountEvent assistantAccountEvent = new AssistantAccountEvent();
        assistantAccountEvent.isLogin = true;
        EventBus.getDefault().post(assistantAccountEvent);
    }

    /**
     * True only when init has run, the page is the current one, and the active wake scene is the
     * very object passed in. The comparison is by reference.
     */
    public boolean isInWakeScene(String pageName, WakeScene wakeScene) {
        if (!getIsInitVoiceassist()) {
            log("isInWakeScene false for uninit");
            return false;
        }
        if (!TextUtils.equals(pageName, this.mCurPage)) {
            log("isInWakeScene false for pageName=" + pageName + " mCurPage=" + this.mCurPage);
            return false;
        }
        AbsWakeScenePresenter absWakeScenePresenter = this.wakeScenePresenter;
        // A wake scene presenter with a null scene never matches, even when the argument is null.
        return (absWakeScenePresenter == null || absWakeScenePresenter.getWakeScene() == null || this.wakeScenePresenter.getWakeScene() != wakeScene) ? false : true;
    }

    /**
     * Enters a wake scene for a page. It needs a non-empty page, a scene, a context and a live
     * presenter map; the page's presenter may still be null and is handed over as such.
     */
    public void enterWakeScene(Context context, String pageName, WakeScene wakeScene, VATtsText vaTtsText) {
        log("enterWakeScene pageName=" + pageName + " wakeScene=" + wakeScene + " context=" + context);
        if (TextUtils.isEmpty(pageName) || wakeScene == null || context == null) {
            return;
        }
        HashMap<String, DidiVoiceViewPresenter> presenters = this.mDidiVoiceViewPresenterMap;
        if (presenters != null) {
            DidiVoiceViewPresenter presenter = presenters.get(pageName);
            // Any running turn is cancelled before the dispatcher takes over, so the scene starts
            // from a quiet assistant.
            if (this.mNaviAssistManager != null) {
                this.mNaviAssistManager.cancelVoiceAssistant();
            }
            WakeSceneDispatcher.WakeSceneParams params = null;
            // Only route-change scenes carry the TTS text. Other scenes get the plain parameters,
            // and the text argument is ignored.
            if (wakeScene.isChangeRouteWakeScene()) {
                params = new WakeSceneDispatcher.ChangeRouteWakeSceneParams();
                WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteWakeSceneParams = (WakeSceneDispatcher.ChangeRouteWakeSceneParams) params;
                changeRouteWakeSceneParams.vaTtsText = vaTtsText;
            } else {
                params = new WakeSceneDispatcher.WakeSceneParams();
            }
            // The dispatcher's return value replaces any earlier wake scene presenter, even when
            // it is null.
            this.wakeScenePresenter = WakeSceneDispatcher.enter(context, pageName, wakeScene, params, presenter);
        }
    }

    /**
     * Ends a wake scene only when it is the active one for this page. The wake scene reference is
     * cleared in every case.
     */
    public void quitWakeScene(String pageName, WakeScene wakeScene) {
        boolean inWakeScene = isInWakeScene(pageName, wakeScene);
        log("quitWakeScene inWakeScene =" + inWakeScene);
        if (inWakeScene) {
            // When traffic is being reported by voice, only the scene itself is quit; the panel,
            // TTS and turn are left running.
            this.wakeScenePresenter.quit();
            if (isInVoiceReportTraffic()) {
                log("quitWakeScene no removeView for in isInVoiceReportTraffic");
            } else {
                // The page's view is removed first, then the current page's presenter is quit.
                // These can be two presenters when pageName differs from mCurPage.
                getInstance().removeDidiVoiceView(pageName, DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
                if (this.mDidiVoiceViewPresenterMap != null && this.mDidiVoiceViewPresenterMap.get(this.mCurPage) != null) {
                    this.mDidiVoiceViewPresenterMap.get(this.mCurPage).quit(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
                }
                // TTS is stopped only while a result is being broadcast, and then the turn is
                // cancelled and a RestartEvent is posted.
                if (getCurrentState() == State.BROADCASTRESULT) {
                    VATTsPlayer.getInstance().stopTts();
                }
                if (this.mNaviAssistManager != null) {
                    this.mNaviAssistManager.cancelVoiceAssistant();
                }
                EventBus.getDefault().post(new RestartEvent());
            }
        }
        // Cleared even when the scene did not match, so a mismatched quit also drops the active
        // wake scene.
        this.wakeScenePresenter = null;
    }

    /**
     * The page and scene are checked only for presence, not matched against the active scene. The
     * host is registered with whatever wake scene presenter is active.
     */
    public void registerWakeSceneHost(String pageName, WakeScene wakeScene, IWakeSceneHost wakeSceneHost) {
        log(" registerWakeSceneHost pageName=" + pageName + " wakeScene=" + wakeScene + " host=" + wakeSceneHost);
        if (TextUtils.isEmpty(pageName) || wakeScene == null || wakeSceneHost == null) {
            return;
        }
        AbsWakeScenePresenter absWakeScenePresenter = this.wakeScenePresenter;
        if (absWakeScenePresenter != null) {
            absWakeScenePresenter.registerWakeSceneHost(wakeSceneHost);
        }
    }

    public WakeScene getCurrentWakeScene() {
        AbsWakeScenePresenter absWakeScenePresenter = this.wakeScenePresenter;
        if (absWakeScenePresenter != null) {
            return absWakeScenePresenter.getCurrentWakeScene();
        }
        return null;
    }

    /**
     * Reuses the page's existing presenter with a newly built view, so panel state survives the
     * switch between portrait and landscape. It returns null when the page has no presenter.
     */
    public DidiVoiceViewPresenter exchangePortrailAndLandscape(String pageName, DidiVoiceView didiVoiceView) {
        log("exchangePortrailAndLandscape pageName=" + pageName + " didiVoiceView=" + didiVoiceView);
        if (didiVoiceView != null && !TextUtils.isEmpty(pageName) && this.mDidiVoiceViewPresenterMap != null) {
            DidiVoiceViewPresenter presenter = this.mDidiVoiceViewPresenterMap.get(pageName);
            if (presenter != null) {
                didiVoiceView.bindPresenter(presenter);
                return presenter;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns -1 before init or when no wake scene is active, and otherwise the scene presenter's
     * value.
     */
    public long getWakeSceneRetainTime() {
        if (!getIsInitVoiceassist()) {
            log("isInWakeScene false for uninit");
            return -1L;
        }
        AbsWakeScenePresenter absWakeScenePresenter = this.wakeScenePresenter;
        if (absWakeScenePresenter != null) {
            return absWakeScenePresenter.getWakeSceneRetainTime();
        }
        return -1L;
    }

    /**
     * The round count comes from the active wake scene, and is 0 when there is none.
     */
    public int getSessionRound() {
        if (this.wakeScenePresenter != null) {
            return this.wakeScenePresenter.getSessionRound();
        }
        return 0;
    }

    public AbsWakeScenePresenter getWakeScenePresenter() {
        return this.wakeScenePresenter;
    }

    /**
     * Unlike hasActiveUiListener, this also returns null when the current page name is empty.
     */
    public VoiceAssistUIListener getCurrentUiListener() {
        if (this.mUiListenerMap == null || TextUtils.isEmpty(this.mCurPage)) {
            return null;
        }
        return this.mUiListenerMap.get(this.mCurPage);
    }

    /**
     * False after the app goes to the background, until the next audioPermissionForbidden callback
     * sets it again.
     */
    public boolean getLastActualRecordPermissionFlag() {
        return this.mLastActualPermissionFlag;
    }

    /**
     * The product id, client name and permission results each go through the factory's presenter
     * for the current page. Only BaseOrangePresenter subtypes are used; otherwise the defaults are
     * 0 and an empty string.
     */
    public int getAssistantProductId() {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(this.mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).getAssistantProductId();
        }
        return 0;
    }

    public String getClientName() {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(this.mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).getClientName();
        }
        return "";
    }

    /**
     * Results are forwarded only when the current page's presenter is a BaseOrangePresenter;
     * otherwise they are dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(this.mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            ((BaseOrangePresenter) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
