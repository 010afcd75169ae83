/*
 * Shows the add-common-word dialog in a bare activity and drives its input. Blank input shows a
 * toast and posts no event. Sixty-one characters show "61/60" and disable confirm. A valid word
 * with spaces and line breaks is posted as an IMAddCustomWordEvent on the default EventBus,
 * carrying the resource passed to the dialog. The test class subscribes before each test and
 * unsubscribes after, collecting events in a list.
 */
package com.didi.beatles.im.views.dialog.addWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.event.IMAddCustomWordEvent;
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The add-common-word page's rules: length limit, empty input, the word trimmed of line breaks. */
@RunWith(RobolectricTestRunner.class)
public class IMAddCommonWordGlobalPsgTest {

    private final List<IMAddCustomWordEvent> events = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so events fill during
     * performClick with no waiting.
     */
    @Subscribe
    public void onEvent(IMAddCustomWordEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void wordIsCheckedCountedAndSentTrimmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 3, is the value expected later as the event's resource.
        IMAddCommonWordDialog dialog = new IMAddCommonWordDialog(activity, new IMAddCommonWordGlobalPsg(), null, 3);
        dialog.show();
        EditText input = dialog.findViewById(R.id.im_add_common_word_et);
        TextView count = dialog.findViewById(R.id.im_word_count);
        TextView confirm = dialog.findViewById(R.id.im_add_common_word_confirm_btn);

        // Three spaces count as empty, so the dialog stays open and posts nothing.
        input.setText("   ");
        confirm.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(dialog.isShowing());

        // new char[61] is all '\0', which replace turns into 61 'a's, one past the limit.
        input.setText(new String(new char[61]).replace('\0', 'a'));
        assertEquals("61/60", count.getText().toString());
        assertFalse(confirm.isEnabled());

        // The expected word shows the outer spaces and "\r" dropped and " \n " reduced to one
        // space.
        input.setText("  see you \n at the gate\r");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals(1, events.size());
        assertEquals("see you at the gate", events.get(0).word.word);
        assertEquals(3, events.get(0).word.resource);
        assertFalse(dialog.isShowing());
    }
}
