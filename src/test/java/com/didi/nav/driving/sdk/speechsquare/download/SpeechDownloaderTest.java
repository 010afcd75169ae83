package com.didi.nav.driving.sdk.speechsquare.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice package square's downloader: a package whose file list can't be read is refused. */
@RunWith(RobolectricTestRunner.class)
public class SpeechDownloaderTest {

    @Test
    public void packageWithBrokenFileListIsRefused() {
        // Only the last argument, the file list, is malformed. The call must return -1 and queue
        // nothing.
        int code = SpeechDownloader.startDownload(103, 2, "55", "100", "x", "1.0",
                "http://127.0.0.1/voice/103.zip", "not a list");
        assertEquals(-1, code);
        assertTrue(SpeechDownloader.isEmpty());
    }
}
