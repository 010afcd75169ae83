/*
 * Drives the IM chat page under Robolectric. The page is opened on a fresh session, a text is
 * typed and sent, and the page is destroyed. It is then reopened on the same session, and the
 * first row must show the same text, now loaded from storage. A second case checks that a param
 * with no session id makes the page finish at once. open builds the intent extras, and await pumps
 * the main looper until a condition holds or 20 seconds pass.
 */
package com.didi.beatles.im.chatpagekit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.MessageAdapter;
import com.didi.beatles.im.module.entity.IMBusinessParam;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** IM chat page: a text sent on the page is there again when the page is reopened. */
@RunWith(RobolectricTestRunner.class)
public class IMChatPageActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @Test
    public void sentTextIsShownAgainOnReopen() {
        long sid = System.nanoTime();
        ActivityController<IMChatPageActivity> first = open(sid);
        IMChatPageActivity page = first.get();
        // The title shows the peer name that open put into the param.
        assertEquals("Driver Li", ((TextView) page.findViewById(R.id.im_title_text)).getText().toString());
        ((EditText) page.findViewById(R.id.im_bottom_bar_input)).setText("I am at the north gate");
        page.findViewById(R.id.im_bottom_bar_send).performClick();
        MessageAdapter sent = adapter(page);
        // The adapter reaches one item once the send completes, and the input is then expected to
        // be cleared.
        await(() -> sent.getItemCount() == 1);
        assertEquals("", ((EditText) page.findViewById(R.id.im_bottom_bar_input)).getText().toString());
        // The full teardown means the reopened page is a new instance that must load the message
        // on its own.
        first.pause().stop().destroy();

        IMChatPageActivity reopened = open(sid).get();
        MessageAdapter listed = adapter(reopened);
        await(() -> listed.getItemCount() == 1);
        RecyclerView list = reopened.findViewById(R.id.im_conversation_recyclerview);
        // A RecyclerView creates no view holders until it is measured and laid out, so without the
        // 1080×1920 layout the holder lookup below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Each row's item view is expected to be a TextView itself.
        TextView row = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("I am at the north gate", row.getText().toString());
    }

    @Test
    public void pageWithoutValidSessionCloses() {
        // No session id is set on this param.
        IMBusinessParam param = new IMBusinessParam();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatPageActivity.class)
                .putExtra(IMChatPageActivity.EXTRA_TAG_BUSINESS_PARAM, param);
        // setup runs the lifecycle through resume, after which the page must already be finishing.
        IMChatPageActivity page = Robolectric.buildActivity(IMChatPageActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    private static ActivityController<IMChatPageActivity> open(long sid) {
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(sid);
        param.setBusinessId(259);
        param.setPeerName("Driver Li");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatPageActivity.class)
                .putExtra(IMChatPageActivity.EXTRA_TAG_BUSINESS_PARAM, param)
                .putExtra(IMChatPageActivity.EXTRA_TAG_SOURCE, 1);
        return Robolectric.buildActivity(IMChatPageActivity.class, intent).setup();
    }

    private static MessageAdapter adapter(IMChatPageActivity page) {
        return (MessageAdapter) ((RecyclerView) page.findViewById(R.id.im_conversation_recyclerview)).getAdapter();
    }

    /**
     * This behaves like the await in the other IM test: it pumps the main looper and polls every
     * 10 ms for up to 20 seconds.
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
