package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.HostCallBack;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.apollo.sdk.Apollo;
import com.weltetor.didispeech.client.DriverSpeechServer;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.tts.TtsHelper;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private final List<ActionResult> executed = new ArrayList<>();
    private FragmentActivity activity;
    private IOrangeAssistantPresenter presenter;
    // the assistant keeps its executor by a weak reference: the page (here the test) holds it
    private final IActionExecutorWithResult executor = result -> {
        executed.add(result);
        ActionExecResult done = new ActionExecResult();
        done.exeStatus = 0;
        return done;
    };

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the app's start hands the login to the providers that the settings read
        LoginController.getInstance().init(app);
        // the assistant is offered where the feature toggle is on (the map setting is on by default)
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"map_navi_hmi_didi_assistant_feature\":{\"allow\":1}}").commit();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
    }

    @After
    public void tearDown() throws InterruptedException {
        // the assistant's spoken reply may still be playing: stop it and let its end reach the
        // assistant now, not the next test's page (where it would close the new voice panel)
        TtsHelper.stopAll();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        VoiceManager.getInstance().quitVoiceassist();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().clear().commit();
        Apollo.setNamespace("default");
    }

    @Test
    public void spokenDestinationReachesThePageAsANavigationAction() throws Exception {
        View voiceView = openAndListen();
        assertTrue(DriverSpeechServer.getInstance(activity).hear("导航去西湖充电"));
        for (int i = 0; i < 100 && executed.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        assertEquals(1, executed.size());
        ActionResult result = executed.get(0);
        assertEquals("navi_func_start", result.action);
        EndPoiData end = ActionParser.parserActionProperty(result.action_Property, EndPoiData.class);
        assertEquals("西湖充电中心", end.end_poi.base_info.displayname);
        TextView content = voiceView.findViewById(R.id.ddvoice_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("西湖充电中心"));
    }

    @Test
    public void withoutNetworkTheSentenceIsNotSentAndThePanelSaysSo() throws Exception {
        View voiceView = openAndListen();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertTrue(DriverSpeechServer.getInstance(activity).hear("导航去西湖充电"));
        idle();

        assertTrue(executed.isEmpty());
        TextView content = voiceView.findViewById(R.id.ddvoice_content);
        assertEquals("请检查网络设置", content.getText().toString());
    }

    @Test
    public void theMicrophoneDialogClosesWhenThePageIsRecreated() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        new InvisiblePermissionFragment().showPromptAudioPermissionDialog(page.get());
        idle();
        // a rotation: the system recreates the shown dialog without what it was made with
        page.recreate();
        idle();
        assertNull(page.get().getSupportFragmentManager()
                .findFragmentByTag(InvisiblePermissionFragment.DIALOG_TAG_AUDIO_PERMISSION));
        page.pause().stop().destroy();
    }

    /** Opens the assistant on a page with its button and starts listening; returns the voice panel. */
    private View openAndListen() throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        presenter = OrangePresenterFactory.makePresenter(activity, "main_page");
        presenter.onCreate(IOrangeAssistantPresenter.InitParamsBuilder.create()
                .container(container)
                .hostCallBack(new HostCallBack() {
                })
                .actionExecutor(executor)
                .build());
        idle();

        presenter.performOrangeViewClick();
        idle();
        View voiceView = container.findViewById(R.id.ddvoice_layout_id);
        // the assistant's worker thread may still be on its way back to the page on a busy machine
        for (int i = 0; voiceView == null && i < 50; i++) {
            Thread.sleep(100);
            idle();
            voiceView = container.findViewById(R.id.ddvoice_layout_id);
        }
        assertNotNull("the voice panel opens on the page", voiceView);
        // the welcome sound's end (the host's TTS provider reports it a second after a guide voice)
        // starts listening
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        return voiceView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
