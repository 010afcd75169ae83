/*
 * Runs the face-check component under Robolectric against the local server. A component is created
 * with a bundle and a result callback and then resumed, and the pre-guide page it starts is built
 * from the captured intent. The main looper is idled by hand until the callback fires, and then
 * the code, the result fields, the licence request count and any further started pages are
 * checked. A second test recreates the pre-guide page while the guide page is open and feeds the
 * guide result back to it. A third compresses a small JPEG and expects it back unchanged when the
 * session-id switch is off.
 */
package com.didichuxing.diface.greatwall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareModel;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import localserver.FaceApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class DFComponentImplTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is started before any component exists, so requests made from onCreate or
        // onResume find it running.
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void faceCheckStopsAtTheRefusedLicence() throws Exception {
        // The holders let the lambda store values that the test reads after the poll loop; a null
        // code means the callback has not fired yet, and the loop waits on that.
        final AtomicReference<Integer> finalCode = new AtomicReference<>();
        final AtomicReference<JSONObject> finalResult = new AtomicReference<>();
        Bundle bundle = new Bundle();
        bundle.putString("token", "ticket-of-the-user");
        bundle.putInt("bizCode", 2);
        bundle.putString("sessionId", "session-1");
        // The counter is read first and compared as a difference, so the check holds whatever
        // earlier tests in the process sent.
        int licenceRequestsBefore = FaceApi.licenceRequests();

        DFComponentImpl component = new DFComponentImpl();
        component.onCreate(app, bundle, (code, result) -> {
            finalCode.set(code);
            finalResult.set(result);
        });
        component.onResume();

        // The page is started through the application context, so its intent comes from the
        // application's shadow. Building the activity from that intent gives the page the same
        // extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DFPreGuideAct.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DFPreGuideAct.class, intent).setup();
        // Polls for at most ten seconds. Each round runs the main-looper work that is due and then
        // sleeps 10 ms, so answers from other threads can be posted meanwhile.
        long end = System.currentTimeMillis() + 10000;
        while (finalCode.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The callback must receive code 1. The result JSON must carry the authorize-failure code
        // and message and echo the bundle's session id.
        assertEquals(Integer.valueOf(1), finalCode.get());
        DiFaceResult.ResultCode refused = DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE;
        assertEquals(refused.getCode(), finalResult.get().getInt("code"));
        assertEquals(refused.getMessage(), finalResult.get().getString("msg"));
        assertEquals("session-1", finalResult.get().getString("sessionId"));
        // one licence request, no retry, and no liveness page after the refusal
        assertEquals(licenceRequestsBefore + 1, FaceApi.licenceRequests());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startOnTheGuidePageOpensLivenessAfterThePreGuidePageIsRecreated() {
        Bundle bundle = new Bundle();
        bundle.putString("token", "ticket-of-the-user");
        bundle.putInt("bizCode", 2);
        bundle.putString("sessionId", "session-2");
        DFComponentImpl component = new DFComponentImpl();
        component.onCreate(app, bundle, (code, result) -> { });
        component.onResume();
        ActivityController<DFPreGuideAct> page =
                Robolectric.buildActivity(DFPreGuideAct.class, shadowOf(app).getNextStartedActivity()).setup();
        // the guide page lies behind the vendor licence, which is never granted here: begin there
        GuideResult guide = new GuideResult();
        // The guide answer is built by hand, with code 100000 and show_guide_page true, and passed
        // straight to toGuideAct.
        guide.data = new GuideResult.Data();
        guide.data.code = 100000;
        guide.data.result = new GuideResult.Result();
        guide.data.result.show_guide_page = true;
        page.get().toGuideAct(guide);
        // The guide page is opened for a result, and its intent is kept so the result can be
        // matched to that request after the recreation.
        Intent toGuide = shadowOf(page.get()).getNextStartedActivityForResult().intent;

        // a rotation while the guide page is on top, then the user starts there
        page.recreate();
        // page.get() now returns the recreated instance, so the result lands on a page that never
        // called toGuideAct itself. The liveness intent must still carry the guide result.
        shadowOf(page.get()).receiveResult(toGuide, Activity.RESULT_OK, null);

        Intent liveness = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(DiFaceFppBioassayActivity.class.getName(), liveness.getComponent().getClassName());
        assertNotNull(liveness.getSerializableExtra("guide_result"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real JPEG, whose EXIF can be written
    public void compareLeavesThePhotoAloneWhenTheSessionIdIsOff() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed at quality 90 gives real JPEG bytes to pass in.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] photo = out.toByteArray();

        CompareModel.setAddJpgSessionId(false);

        // With the switch off, the returned bytes must equal the input element by element.
        assertArrayEquals(photo, new CompareModel(app).addJpgSessionId(app, photo, "session-1"));
    }
}
