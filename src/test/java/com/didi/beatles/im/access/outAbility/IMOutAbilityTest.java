/*
 * Drives the IM send and DAO out-abilities against the local IM server. A text is sent, listed
 * back from the message store by session and message id, and its plugin field is rewritten and
 * read again. Other cases check that error statuses reach the caller: an unregistered plugin, a
 * session id of 0, and a reply to an unknown source message. Each asynchronous callback fills a
 * list, and await pumps the main looper while polling until the list fills or 20 seconds pass.
 */
package com.didi.beatles.im.access.outAbility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack;
import com.didi.beatles.im.plugin.IMPluginDbCallBack;
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** IM chat: texts sent through the IM's out-abilities come back from the IM server. */
@RunWith(RobolectricTestRunner.class)
public class IMOutAbilityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void sentTextIsListedAgainAndTakesPluginData() {
        // nanoTime gives each run a session id no earlier run used, so listings hold only this
        // test's messages.
        long sid = System.nanoTime();
        List<Object[]> statuses = send(sid, "hello");
        await(() -> !statuses.isEmpty());
        // Each status entry is {status, content, errMsg}; 0 is success.
        assertEquals(0, statuses.get(0)[0]);
        assertEquals("hello", statuses.get(0)[1]);

        // Listing from mid 0 with SEARCH_DOWN returns the whole session, which must hold exactly
        // the one sent message.
        List<PluginOutMsg> listed = list(sid, 0, IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_DOWN);
        assertEquals(1, listed.size());
        PluginOutMsg message = listed.get(0);
        assertEquals(Long.valueOf(sid), message.getSid());

        message.setPlugin("card");
        List<String> results = new ArrayList<>();
        // The changed plugin is written back, then the row is read again with EQUAL on its message
        // id to show the stored value changed.
        IMDaoOutAbility.INSTANCE.insertOrReplacePluginList(Collections.singletonList(message), callback(results));
        await(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        List<PluginOutMsg> again = list(sid, message.getMsgId(), IMPluginDBSearchCallBack.SEARCHMODE.EQUAL);
        assertEquals("card", again.get(0).getPlugin());
    }

    @Test
    public void failuresReachTheCaller() {
        // A plugin no business registers is refused at once.
        List<String> results = new ArrayList<>();
        // This callback fires synchronously, because results is read without await.
        IMDaoOutAbility.INSTANCE.insertOrReplacePlugin(1, 1, 30022, 7, "card", callback(results));
        assertEquals("PluginId is not register", results.get(0));

        // A text into no session comes back with the server's error.
        List<Object[]> statuses = send(0, "hello");
        await(() -> !statuses.isEmpty());
        assertEquals(102, statuses.get(0)[0]);
        assertEquals("hello", statuses.get(0)[1]);
    }

    @Test
    public void replyWithoutLocalCopyGoesIntoTheSourceMessagesSession() {
        long sid = System.nanoTime();
        List<Object[]> first = send(sid, "question");
        await(() -> !first.isEmpty());
        // The sent message's id is the source for both replies below.
        long sourceMid = list(sid, 0, IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_DOWN).get(0).getMsgId();

        List<Object[]> replies = new ArrayList<>();
        // NotInsertDb sends without a local copy; the reply's error message is expected to be null
        // on success.
        IMSendOutAbility.INSTANCE.sendTextMessageNotInsertDb("answer", sourceMid, "extra", recorder(replies));
        // -5 matches no stored message, so this reply fails with status 104 and its text echoed
        // back.
        IMSendOutAbility.INSTANCE.sendTextMessageNotInsertDb("lost", -5, "extra", recorder(replies));
        await(() -> replies.size() == 2);
        assertEquals(0, replies.get(0)[0]);
        assertNull(replies.get(0)[2]);
        assertEquals(104, replies.get(1)[0]);
        assertEquals("lost", replies.get(1)[1]);
        // SEARCH_DOWN_EQUAL from sourceMid counts the source itself plus the reply, which gives 2
        // and shows the reply landed in the source's session.
        assertEquals(2, list(sid, sourceMid, IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_DOWN_EQUAL).size());
    }

    /**
     * The param carries only the session id; the returned list is empty until the send callback
     * runs.
     */
    private static List<Object[]> send(long sid, String text) {
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(sid);
        List<Object[]> statuses = new ArrayList<>();
        IMSendOutAbility.INSTANCE.sendTextMessage(param, text, 0, 0, null, recorder(statuses));
        return statuses;
    }

    private static IMAccessSendMessageCallback recorder(List<Object[]> statuses) {
        // Packs the callback's three arguments into one array per call, in call order.
        return (status, content, errMsg) -> statuses.add(new Object[] {status, content, errMsg});
    }

    private static IMPluginDbCallBack callback(List<String> results) {
        return new IMPluginDbCallBack() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void error(String errMsg) {
                results.add(errMsg);
            }
        };
    }

    /**
     * Returns the first list delivered to the search callback, waiting for it first.
     */
    private static List<PluginOutMsg> list(long sid, long mid, IMPluginDBSearchCallBack.SEARCHMODE mode) {
        List<List<PluginOutMsg>> result = new ArrayList<>();
        IMDaoOutAbility.INSTANCE.getIMMessageList(sid, mid, mode, new IMPluginDBSearchCallBack() {
            @Override
            public void success(List<PluginOutMsg> list) {
                result.add(list);
            }
        });
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * Idling the main looper runs callbacks posted to it; the 10 ms sleep gives the server's
     * threads time between polls. The test fails after 20 seconds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the IM server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
