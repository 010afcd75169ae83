package com.didi.nav.driving.sdk.speechsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Voice package square page (scheme link voicepack): lists the server's packages by group; an expired one is not offered. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSquareActivityTest {

    private ActivityController<SpeechSquareActivity> controller;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        DolphinApi.getInstance().updateService(LocalServer.start());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SpeechSquareManager.INSTANCE.getCachePkgMap().clear();
    }

    @Test
    public void squareListsTheServersPackagesWithoutTheExpiredOne() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=voicepack&is_through_home=1"));
        DiDiDrivingEntranceActivity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup().get();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        controller = Robolectric.buildActivity(SpeechSquareActivity.class, next).setup();
        SpeechSquareActivity activity = controller.get();
        long end = System.currentTimeMillis() + 15000;
        while (SpeechSquareManager.INSTANCE.getCachePkgMap().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(101), new ArrayList<>(SpeechSquareManager.INSTANCE.getCachePkgMap().keySet()));
        RecyclerView list = activity.findViewById(R.id.rv_speech_list);
        // banner, group title, the one package
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        SpeechPackage pkg = SpeechSquareManager.INSTANCE.getCachePkgMap().get(101);
        TextView name = list.getChildAt(2).findViewById(R.id.tv_speech_name);
        assertEquals(pkg.getPkgName(), name.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_empty_tips).getVisibility() != View.VISIBLE);
    }
}
