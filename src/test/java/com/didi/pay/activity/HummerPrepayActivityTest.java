/*
 * Sends a prepay UniversalPayParams through UniversalDispatchActivity and follows the intent it
 * starts into HummerPrepayActivity. Apollo is pointed at the local server and updated first. The
 * test then reaches the Hummer JS context hosted in the page container and reads the __UP_PDATA
 * map. It waits for the page script to produce a JS page and checks the result code reported on
 * back press. tearDown clears the Apollo host and namespace so no other test sees these toggles.
 */
package com.didi.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.didi.hummer.context.HummerContext;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.manager.UPHMManager;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.Map;

import localserver.LocalServer;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A prepay request through the universal pay entry reaches the prepay cashier as a type-3 payment. */
@RunWith(RobolectricTestRunner.class)
public class HummerPrepayActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @After
    public void tearDown() {
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    @Test
    public void prepayRequestOpensThePrepayCashier() throws Exception {
        // Order matters: init, then namespace and host, then checkUpdate fetches toggles from the
        // local server before the dispatch reads them.
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start());
        Apollo.checkUpdate();
        UniversalPayParams params = new UniversalPayParams();
        params.isPrepay = true;
        params.outTradeId = "T1001";
        // The request carries type 1; the assertion below expects the page to receive type 3 for a
        // prepay.
        params.type = 1;

        Intent request = new Intent(RuntimeEnvironment.getApplication(), UniversalDispatchActivity.class)
                .putExtra("universal_pay_params", params);
        UniversalDispatchActivity dispatch = Robolectric.buildActivity(UniversalDispatchActivity.class, request).setup().get();
        // The dispatch activity only starts the next activity; Robolectric records that intent
        // instead of launching it, so it is built by hand below.
        Intent toPrepay = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(HummerPrepayActivity.class.getName(), toPrepay.getComponent().getClassName());

        HummerPrepayActivity prepay = Robolectric.buildActivity(HummerPrepayActivity.class, toPrepay).setup().get();
        ViewGroup container = prepay.findViewById(com.didi.pay.R.id.hummer_pay_activity_container);
        // The first child of the container is the UPHMBaseView whose lifecycle object is the
        // UPHMManager that owns the Hummer context.
        HummerContext page = ((UPHMManager) ((UPHMBaseView) container.getChildAt(0)).getILifecycle()).getHmJSContext();
        Map<?, ?> data = (Map<?, ?>) page.getJsContext().get("__UP_PDATA");
        assertEquals("T1001", data.get("outTradeID"));
        assertEquals(3, data.get("type"));
        // the prepay cashier's script, installed from the app's bundled assets, makes the page
        for (int i = 0; i < 250 && page.getJsPage() == null; i++) {
            // Waits up to 250 × 20 ms, about 5 seconds, for the page to appear.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(page.getJsPage());

        prepay.onBackPressed();
        // Leaving the prepay cashier with back sets result code 2 in the "code" extra; 0 would
        // mean the extra is missing.
        assertEquals(2, shadowOf(prepay).getResultIntent().getIntExtra("code", 0));
    }
}
