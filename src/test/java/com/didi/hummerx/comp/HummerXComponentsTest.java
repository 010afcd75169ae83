/*
 * Runs HummerX classes registered on a HummerContext whose context is a set-up FragmentActivity,
 * calling them by class name, object id and method as a page does. HttpClient answers through
 * success and fail callbacks, and await waits for them while pumping the main looper. UniPay opens
 * the cashier and reports closing it, and Cache sizes and empties the activity's cache directory.
 */
package com.didi.hummerx.comp;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ComponentName;

import androidx.fragment.app.FragmentActivity;

import com.didi.api.UniversalPayAPI;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.register.HummerRegister$$hummerx;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** A Hummer page calls the HummerX classes that HummerRegister$$hummerx registers. */
@RunWith(RobolectricTestRunner.class)
public class HummerXComponentsTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Activity activity;
    private HummerContext page;

    @Before
    public void setUp() {
        // A real FragmentActivity that has gone through its setup serves as the page's context and
        // as the source of its package manager and cache directory.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new HummerContext(activity);
        HummerRegister$$hummerx.init(page);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so callbacks
     * posted there can run; it returns null if no answer came.
     */
    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }

    @Test
    public void httpGetAnswersThePageWithTheBody() throws Exception {
        LocalServer.start();
        AtomicReference<Object> answer = new AtomicReference<>();
        // A failure is stored as a String, so the Map cast below fails instead of passing by
        // accident.
        JSCallback success = params -> answer.getAndSet(params[0]);
        JSCallback fail = params -> answer.getAndSet("fail " + params[0]);
        // The options go as a JSON string holding the URL, followed by the success and fail
        // callbacks.
        page.invoke("HttpClient", 0, "get", "{\"url\":\"" + LocalServer.base() + "/files/cities.json\"}", success, fail);

        Map<?, ?> result = (Map<?, ?>) await(answer);
        assertEquals(200, result.get("status"));
        assertEquals(LocalServer.data("cities.json"), result.get("data"));
    }

    @Test
    public void requestWithoutUsableUrlFails() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Here the roles are swapped: success stores the String "ok", so only the fail path yields
        // the map carrying code -1.
        page.invoke("HttpClient", 0, "post", "{\"url\":\"no url\"}", (JSCallback) params -> answer.getAndSet("ok"),
                (JSCallback) params -> answer.getAndSet(params[0]));

        assertEquals(-1, ((Map<?, ?>) await(answer)).get("code"));
    }

    @Test
    public void cashierOpenedByThePageEndsUnpaidWhenClosed() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The cashier activity is registered with the package manager so that opening it can
        // resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, UniversalPayAPI.CASHIER));
        // The constructor and later calls share object id 7, so openUniPay and closePay act on the
        // same instance.
        page.invoke("UniPay", 7, "constructor");
        page.invoke("UniPay", 7, "openUniPay", "{\"out_trade_id\":\"T100\",\"token\":\"tk\"}", (JSCallback) params -> answer.getAndSet(params[0]));
        // The cashier is open as soon as openUniPay returns, carrying out_trade_id from the JSON,
        // while the page callback has not fired yet.
        assertEquals("T100", UniversalPayAPI.getOpenCashier().outTradeId);
        assertNull(answer.get());

        // Closing answers the page at once with code 2 and clears the open cashier.
        page.invoke("UniPay", 7, "closePay");
        assertEquals(2, ((Map<?, ?>) answer.get()).get("code"));
        assertNull(UniversalPayAPI.getOpenCashier());
    }

    @Test
    public void diskCacheSizeIsShownAndCleaned() throws Exception {
        // A 2048-byte file in the cache directory is expected to be shown as 2048 / 1024 = 2.0KB,
        // and as 0B once cleaned.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "page.bin"))) {
            out.write(new byte[2048]);
        }
        assertEquals("2.0KB", page.invoke("Cache", 0, "getDiskCacheSize"));

        page.invoke("Cache", 0, "cleanDiskCache");
        assertEquals("0B", page.invoke("Cache", 0, "getDiskCacheSize"));
    }
}
