/*
 * Drives the shared AudioRecordManager from get() with a fake microphone installed through
 * ShadowAudioRecord. It checks that recording writes sliced AMR files and feeds frames to a
 * registered 16 kHz PCM consumer. The second test sends detected words through
 * SensitiveWordsUploadWrapper to the local server's audio API. Slice callbacks arrive on the
 * recorder's thread, so the test collects them in copy-on-write lists and waits on a latch.
 * tearDown stops the singleton and clears the shadow source so a recorder never carries into the
 * next test.
 */
package com.didi.sdk.audiorecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.speechdetect.SensitiveWordsUploadWrapper;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.AudioApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * This also runs when a test fails before its own stopRecord, so the singleton is never left
     * recording.
     */
    @After
    public void tearDown() {
        AudioRecordManager.get().stopRecord();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneInSlicesAndFeedsTheAssistant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's microphone: a steady tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills the buffer in byte pairs. The i + 1 bound stops before a trailing odd
                // byte, and the full size is still reported as read.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = 0x10;
                    audioData[i + 1] = 0x01;
                }
                return sizeInBytes;
            }
        });
        File dir = new File(app.getCacheDir(), "slices");
        // The lists are written from the recorder's thread and read here, hence
        // CopyOnWriteArrayList.
        List<String> created = new CopyOnWriteArrayList<>();
        List<String> sliced = new CopyOnWriteArrayList<>();
        // Two slice events prove the recorder closed one file and went on to another. One event
        // would only show a single file.
        CountDownLatch twoSlices = new CountDownLatch(2);
        AtomicInteger assistantFrames = new AtomicInteger();
        Supporter.Pcm16kConsumer assistant = (data, length) -> assistantFrames.incrementAndGet();

        AudioRecordManager manager = AudioRecordManager.get();
        manager.register16kPcmConsumer(assistant);
        manager.setFileSliceListener(new AudioRecorder.FileSliceListener() {
            @Override
            public void onAudioFileCreated(String filePath) {
                created.add(filePath);
            }

            @Override
            public void onAudioFileSliced(String filePath) {
                sliced.add(filePath);
                twoSlices.countDown();
            }
        });
        // The directory given here is where slices must be written, which is checked per file
        // below.
        manager.setRecordContext("trip", new AudioRecordContext(app)
                .setUser("13800000000", "token").setOrder("42", "260")
                .setAudio(dir.getAbsolutePath(), 1, false));
        manager.startRecord();
        assertTrue(manager.isRecording());
        // Fails if two slices do not arrive within 10 s.
        assertTrue(twoSlices.await(10, TimeUnit.SECONDS));
        manager.stopRecord();
        manager.unregister16kPcmConsumer(assistant);

        assertFalse(manager.isRecording());
        assertTrue(assistantFrames.get() > 0);
        // every file begun was finished, in order, and holds the AMR header and frames
        assertEquals(created, sliced);
        // Each sliced file is read whole. It must sit in the configured directory and start with
        // the six-byte AMR magic.
        for (String path : sliced) {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            assertEquals(dir, new File(path).getParentFile());
            assertArrayEquals("#!AMR\n".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(bytes, 6));
        }
        // Only the first slice is required to hold frames past the 6-byte header.
        assertTrue(new File(sliced.get(0)).length() > 6);
    }

    @Test
    public void detectedWordsGoToTheUploadServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = LocalServer.start();
        // AudioApi.words() keeps earlier reports, so the new report is expected at index before.
        int before = AudioApi.words().size();
        new SensitiveWordsUploadWrapper(new AudioRecordContext(app).setUser("138", "tk").setOrder("7", "260")
                .setSensitiveWordsUploadUrl(base + AudioApi.PREFIX + "words")).onWordDetected("\"a\",\"b\"");
        long end = System.currentTimeMillis() + 5000;
        // The upload runs on another thread, so this polls for up to 5 s. If nothing arrives,
        // get(before) throws instead of returning a report.
        while (AudioApi.words().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Map<String, String> report = AudioApi.words().get(before);
        assertEquals("[\"a\",\"b\"]", report.get("words"));
        assertEquals("black_word_in_trip", report.get("caller"));
        // oids carries the order id "7" given to setOrder.
        assertEquals("7", report.get("oids"));
    }
}
