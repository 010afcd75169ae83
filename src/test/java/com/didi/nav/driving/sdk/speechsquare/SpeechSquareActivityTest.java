package com.didi.nav.driving.sdk.speechsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage;
import com.didi.sdk.util.Utils;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Voice package square page (scheme link voicepack): lists the server's packages by group; an
 * expired one is not offered; a package downloaded there lies in the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSquareActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private ActivityController<SpeechSquareActivity> controller;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // The square's requests go to the local server for this test.
        DolphinApi.getInstance().updateService(LocalServer.start());
        // the voice SDK and the tap guard as a fresh start has them, not as an earlier test's app left them
        ReflectionHelpers.setField(NavVoiceWrapper.getInstance(), "isInited", false);
        ReflectionHelpers.setStaticField(Utils.class, "sLastClick", 0L);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The manager is a shared singleton. Left filled, the next openSquare would see a
        // non-empty map and stop waiting before its list loads.
        SpeechSquareManager.INSTANCE.getCachePkgMap().clear();
    }

    @Test
    public void squareListsTheServersPackagesWithoutTheExpiredOne() throws Exception {
        SpeechSquareActivity activity = openSquare();

        // Only package 101 is cached. The expired one never reaches the map.
        assertEquals(List.of(101), new ArrayList<>(SpeechSquareManager.INSTANCE.getCachePkgMap().keySet()));
        RecyclerView list = activity.findViewById(R.id.rv_speech_list);
        // banner, group title, the one package
        assertEquals(3, list.getAdapter().getItemCount());
        SpeechPackage pkg = SpeechSquareManager.INSTANCE.getCachePkgMap().get(101);
        // Child 2 exists only because openSquare laid the list out. Index 2 is the package row
        // after the banner and the group title.
        TextView name = list.getChildAt(2).findViewById(R.id.tv_speech_name);
        assertEquals(pkg.getPkgName(), name.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_empty_tips).getVisibility() != View.VISIBLE);
    }

    /** A package downloaded from the square is unpacked in the app's own files folder and put in use. */
    @Test
    public void aDownloadedPackageLiesInTheAppsFilesFolder() throws Exception {
        SpeechSquareActivity activity = openSquare();
        RecyclerView list = activity.findViewById(R.id.rv_speech_list);
        list.getChildAt(2).findViewById(R.id.sb_state_button).performClick();
        // off Wi-Fi the square asks before it downloads
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for the package to be put in use. The loop itself never fails; the
        // assert below reports a timeout.
        while (NavVoiceWrapper.getInstance().getShouldUseId() != 101 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(101, NavVoiceWrapper.getInstance().getShouldUseId());
        File mp3 = new File(NavVoiceWrapper.getInstance().getVoiceMP3Path(101));
        assertTrue(mp3.isFile());
        // Canonical paths keep links or ".." from making a path look inside. The trailing
        // separator keeps a sibling folder with the same prefix from passing.
        assertTrue(mp3.getPath(), mp3.getCanonicalPath().startsWith(activity.getFilesDir().getCanonicalPath() + File.separator));
    }

    /** The square of the voicepack link, its list loaded and laid out on a phone's screen. */
    private SpeechSquareActivity openSquare() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=voicepack&is_through_home=1"));
        DiDiDrivingEntranceActivity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup().get();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        controller = Robolectric.buildActivity(SpeechSquareActivity.class, next).setup();
        SpeechSquareActivity activity = controller.get();
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for the packages with no assert here. The tests' own checks fail on an
        // empty list.
        while (SpeechSquareManager.INSTANCE.getCachePkgMap().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_speech_list);
        // The list is measured and laid out by hand at 1080×1920 so the rows exist as children
        // that getChildAt can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }
}
