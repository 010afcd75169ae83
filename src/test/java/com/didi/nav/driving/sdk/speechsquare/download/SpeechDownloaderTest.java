package com.didi.nav.driving.sdk.speechsquare.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.hawaii.navvoice.voicepkg.PkgRepresentManager;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPkgCategory;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Voice package square: the server's package list and downloading a package through the voice SDK. */
@RunWith(RobolectricTestRunner.class)
public class SpeechDownloaderTest {
    private Application app;
    private String server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        // what NavVoiceWrapper.init does first; its TTS provider comes by SPI (ServiceRegistry)
        PkgRepresentManager.getInstance().init(app);
    }

    @Test
    public void offeredPackageDownloadsAndBecomesTheVoiceInUse() throws Exception {
        Map<Integer, SpeechPackage> offered = fetchPackages();
        // the holiday package has expired on the server and is not offered
        assertEquals(1, offered.size());
        SpeechPackage pkg = offered.get(101);
        assertNotNull(pkg);

        final List<Integer> done = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        SpeechDownloader.register(new SpeechDownloadListener() {
            @Override
            public boolean onSuccess(int voiceId) {
                done.add(voiceId);
                return true;
            }

            @Override
            public boolean onProgress(int voiceId, int percent) {
                progress.add(percent);
                return true;
            }
        });
        int code = SpeechDownloader.startDownload(pkg.getPkgId(), pkg.getPkgSdkSrc(), pkg.getSpeechSpeed(),
                pkg.getSpeechVolume(), pkg.getRoleName(), pkg.getPkgVersion(), pkg.getPkgLink(), pkg.getPkgFileInfoList());
        assertEquals(0, code);
        waitFor(() -> done.contains(101));

        assertTrue(SpeechDownloader.isEmpty());
        assertTrue(progress.contains(99));
        assertEquals(101, NavVoiceWrapper.getInstance().getShouldUseId());
        File mp3 = new File(NavVoiceWrapper.getInstance().getVoiceMP3Path(101));
        assertTrue(mp3.isFile());
    }

    @Test
    public void packageWithBrokenFileListIsRefused() {
        int code = SpeechDownloader.startDownload(103, 2, "55", "100", "x", "1.0",
                "http://127.0.0.1/voice/103.zip", "not a list");
        assertEquals(-1, code);
        assertTrue(SpeechDownloader.isEmpty());
    }

    /** The square's package list (the Dolphin service's /get/voicepkginfo, pkgId 0 for all). */
    private Map<Integer, SpeechPackage> fetchPackages() throws Exception {
        Request request = new Request.Builder().url(server + "/get/voicepkginfo")
                .post(new FormBody.Builder().add("p", "{\"pkgId\":0}").build()).build();
        Map<Integer, SpeechPackage> result = new HashMap<>();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            SpeechResponse body = new Gson().fromJson(response.body().string(), SpeechResponse.class);
            for (SpeechPkgCategory category : body.getPkgTypeList()) {
                for (SpeechPackage p : category.getPkgList()) {
                    result.put(p.getPkgId(), p);
                }
            }
        }
        return result;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
