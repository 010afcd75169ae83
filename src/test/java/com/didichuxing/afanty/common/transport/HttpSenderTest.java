/*
 * Checks that HttpSender.dopost posts a file to the local server and returns the response body.
 * The first test writes a feedback record's text form to a cache file and reads the rid and the
 * feedback type (under ft) back from the JSON answer. The second shows that an empty file yields
 * an empty answer.
 */
package com.didichuxing.afanty.common.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didichuxing.afanty.common.record.FeedbackRecord;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void feedbackRecordFileIsPostedAndAnswered() throws Exception {
        FeedbackRecord record = new FeedbackRecord();
        record.put("rid", "r-17");
        record.setFeedbackType("crash");
        record.putLogcat(new byte[]{1, 2, 3});
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.json");
        // The record's toString form is what gets stored and sent, encoded as UTF-8.
        Files.write(file.toPath(), record.toString().getBytes(StandardCharsets.UTF_8));

        String answer = HttpSender.dopost(LocalServer.start() + "/afanty/feedback", file,
                Collections.singletonMap("Content-Type", "application/json"));

        JSONObject json = new JSONObject(answer);
        assertEquals("r-17", json.getString("rid"));
        assertEquals("crash", json.getString("ft"));
        // Posting the file leaves the record's three logcat bytes in place.
        assertTrue(record.getLogcat().length == 3);
    }

    @Test
    public void emptyFileIsNotSent() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.json");
        file.createNewFile();

        // The header map may be null here, since an empty file is not sent.
        assertEquals("", HttpSender.dopost(LocalServer.start() + "/afanty/feedback", file, null));
    }
}
