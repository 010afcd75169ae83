/*
 * Downloads a file from the local server through KopHttpManager twice. The first config is built
 * with only a gateway, and the second also has a background supplier that returns true. The
 * download helper turns the listener callback into a return value by polling an AtomicReference
 * while running the main looper, and gives null if nothing arrives within 3 seconds. The expected
 * bytes are read from the stub data file that the server serves.
 */
package com.didi.ph.foundation.http.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.sdk.FoundationSDK;
import com.didichuxing.kop.listener.IHttpListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** A download goes out through the KOP client; none while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class KopHttpManagerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * onFail is left empty, so a failed download and a download that never starts both come back
     * as null once the deadline passes.
     */
    private static byte[] download(KopHttpManager manager, String url) throws InterruptedException {
        AtomicReference<byte[]> got = new AtomicReference<>();
        manager.download(url, new IHttpListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                got.set(data);
            }

            @Override
            public void onFail(int code, String message) {
            }
        }, byte[].class, "7");
        // The looper is idled every 50 ms so callbacks posted to the main thread run; without it,
        // onSuccess would never be delivered.
        long deadline = System.currentTimeMillis() + 3000;
        while (got.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void downloadsInTheForegroundOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FoundationSDK is initialised with the test application before any manager is built.
        FoundationSDK.init(app);
        assertSame(app, FoundationSDK.getApp());
        String url = LocalServer.start() + "/files/cities.json";
        byte[] expected = Files.readAllBytes(new File("stubs/localserver/data/cities.json").toPath());

        KopHttpConfig foreground = new KopHttpConfig.Builder().gateway("127.0.0.1", "key", "secret").build();
        assertArrayEquals(expected, download(new KopHttpManager(app, foreground), url));

        KopHttpConfig background = new KopHttpConfig.Builder().gateway("127.0.0.1", "key", "secret")
                .background(() -> true).build();
        // A background supplier returning true makes the call yield nothing, so this assertion
        // waits out the full 3 second deadline before passing.
        assertNull(download(new KopHttpManager(app, background), url));
    }
}
