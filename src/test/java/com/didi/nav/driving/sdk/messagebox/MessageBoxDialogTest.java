/*
 * Checks the route message box that the Kotlin helpers in MessageBoxDialogKt attach to an
 * activity, running under Robolectric. The first test drives the box through show, reuse, the
 * empty state and removal. It records the listener's callbacks in order and compares them at the
 * end. The second test lays out a single live-jam row and checks which of its image views are
 * visible.
 */
package com.didi.nav.driving.sdk.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.IToastMessage;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.nav.driving.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageBoxDialogTest {

    /**
     * Builds a minimal toast message. Only the text and uniqId vary between calls, so two calls
     * give two distinct rows. The type is always 0, the route id is always "r1" and the event id
     * list is always empty.
     */
    private static IToastMessage message(String text, String uniqId) {
        return new IToastMessage() {
            public int getType() { return 0; }
            public String getMsg() { return text; }
            public String getRouteId() { return "r1"; }
            public String getUniqId() { return uniqId; }
            public List<String> getEventIds() { return new ArrayList<>(); }
        };
    }

    /** The route's messages are listed in one box at the bottom of the page; closing it tells the page. */
    @Test
    public void listsRouteMessagesAndClosesOnce() {
        // setup() runs the activity through create, start and resume, so the box has a live window
        // to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Appends one entry per callback in call order, which the final assertion compares.
        // onLayout is ignored because heights are not checked.
        MessageBoxView.MsgBoxUiChangeListener listener = new MessageBoxView.MsgBoxUiChangeListener() {
            public void onShow() { events.add("show"); }
            public void onHide() { events.add("hide"); }
            public void onLayout(int height) { }
            public void onItemSelected(IToastMessage iMessage) { events.add("select " + (iMessage == null ? null : iMessage.getMsg())); }
        };

        MessageBoxDialogKt.showMsgBox(activity, Arrays.asList(message("前方拥堵", "a"), message("前方施工", "b")), "路线1", "trip", 0, listener);
        MessageBoxView box = MessageBoxDialogKt.getMsgBoxView(activity);
        RecyclerView list = box.findViewById(R.id.rv_msg_list);
        // With two messages the adapter holds exactly two rows, one per message.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("路线1", ((TextView) box.findViewById(R.id.tv_msg_list_view_title_label)).getText().toString());
        // The empty-route text stays hidden while the list has rows.
        assertEquals(View.GONE, box.findViewById(R.id.tv_route_has_no_message).getVisibility());

        // A second show reuses the box; an empty route shows the empty text.
        MessageBoxDialogKt.showMsgBox(activity, Collections.emptyList(), "路线2", "trip", 1, listener);
        // Reference equality: the second showMsgBox must update the existing view instance, not
        // build a new one.
        assertTrue(box == MessageBoxDialogKt.getMsgBoxView(activity));
        assertEquals(View.VISIBLE, box.findViewById(R.id.tv_route_has_no_message).getVisibility());

        // removeIfExist returns true when it found a box to take down. The second call finds
        // nothing, so it returns false and fires no further hide.
        assertTrue(MessageBoxDialogKt.removeIfExist(activity));
        assertNull(MessageBoxDialogKt.getMsgBoxView(activity));
        assertFalse(MessageBoxDialogKt.removeIfExist(activity));
        // One "show" per showMsgBox call, including the one that reused the box, and one "hide"
        // from the single removal. No "select" appears because no row was tapped.
        assertEquals(Arrays.asList("show", "show", "hide"), events);
    }

    /** A live jam known only by its video's cover is listed with that cover and the play mark. */
    @Test
    public void listsALiveJamWithOnlyItsVideoCover() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the event id and the video cover URL are set, so the row can draw from nothing but
        // the cover.
        ClickBlockBubbleParam jam = new ClickBlockBubbleParam();
        jam.eventId = 7;
        jam.jamVideoImageURL = "file:///jam/cover.jpg";
        // This message implements the live-jam interface so that the box can reach the jam's
        // bubble parameters.
        IAliveJamPicTrafficMessage message = new IAliveJamPicTrafficMessage() {
            public int getType() { return 0; }
            public String getMsg() { return "前方拥堵"; }
            public String getRouteId() { return "r1"; }
            public String getUniqId() { return "a"; }
            public List<String> getEventIds() { return new ArrayList<>(); }
            public ClickBlockBubbleParam getClickBlockBubbleParam() { return jam; }
        };
        MessageBoxView.MsgBoxUiChangeListener listener = new MessageBoxView.MsgBoxUiChangeListener() {
            public void onShow() { }
            public void onHide() { }
            public void onLayout(int height) { }
            public void onItemSelected(IToastMessage iMessage) { }
        };

        MessageBoxDialogKt.showMsgBox(activity, Collections.singletonList(message), "路线1", "trip", 0, listener);
        // Idling the main looper lets the RecyclerView lay out its rows. Without it getChildAt(0)
        // would have no row to return.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = MessageBoxDialogKt.getMsgBoxView(activity).findViewById(R.id.rv_msg_list);
        View row = list.getChildAt(0);
        // The cover goes into the picture view and the play mark is shown over it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_list_item_multi_picture).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_list_item_video_play).getVisibility());
    }
}
