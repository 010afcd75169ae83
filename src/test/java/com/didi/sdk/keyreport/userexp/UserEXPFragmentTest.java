/*
 * Hosts UserEXPFragment in a plain FragmentActivity, for a road event created by sending a report
 * through ReportUtil.tryReport to the local server. open sets the event's vote params on the
 * activity-scoped UserEXPCommonViewModel and passes fix info and show type as arguments, so that
 * view model is filled before the fragment is added. Server answers arrive on other threads, so
 * waitFor polls each condition while idling the main looper and fails after 10 s. One test checks
 * that a posted comment and a quick-comment chip are listed newest first and survive a reopen. The
 * other checks that a blank comment is refused and the list stays empty.
 */
package com.didi.sdk.keyreport.userexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.userexp.view.UserEXPFragment;
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel;
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel;
import com.didichuxing.foundation.rpc.RpcService;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The user-experience page of a road event, as a host adds it. */
@RunWith(RobolectricTestRunner.class)
public class UserEXPFragmentTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Built fresh in setUp for each test; the quick-comment dialog is searched within this
     * activity's views.
     */
    private FragmentActivity activity;
    private FixInfo fixInfo;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The same fix info is used for the report, the direct comment post and the fragment
        // arguments.
        fixInfo = new FixInfo.Builder().userid("7").usertype(Constant.USER_TYPE_DRIVER).productid("260")
                .appver("1.0").token("token").build();
    }

    @Test
    public void quickCommentIsListedAndComesBackOnReopen() throws Exception {
        String eventId = sendReport();
        AtomicReference<Object> earlier = new AtomicReference<>();
        // The first comment is posted straight through the service locator rather than the page.
        // The event id must parse as a long here.
        UserExpCarCircleServiceLocator.Companion.instance().getCarCircleServiceLocator(activity).postExpComment(
                com.didi.sdk.keyreport.NetworkParameter.getPostCommentRequest("slow lane closed", Long.parseLong(eventId), 1),
                callback(earlier));
        // onFailure is empty, so a failed post shows up as a waitFor timeout.
        waitFor(() -> earlier.get() != null);

        UserEXPFragment page = open(eventId);
        RecyclerView list = page.requireView().findViewById(R.id.user_exp_comment_list);
        waitFor(() -> "slow lane closed".equals(commentText(list, 0)));

        // Clicking the commit area opens the quick-comment dialog. Idling the looper lets its
        // views be added before they are searched.
        page.requireView().findViewById(R.id.fl_commit_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView chip = findText(activity.findViewById(R.id.exp_quick_update_dialog_container), "注意慢行");
        chip.performClick();
        // The chip's text must appear at position 0 and the list must then hold two items, so the
        // newest comment is listed first.
        waitFor(() -> "注意慢行".equals(commentText(list, 0)));
        assertEquals(2, list.getAdapter().getItemCount());

        // commitNow removes the fragment at once, so the next open builds a new view whose list
        // must again reach two items with the chip comment first.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        RecyclerView reopened = open(eventId).requireView().findViewById(R.id.user_exp_comment_list);
        waitFor(() -> reopened.getAdapter().getItemCount() == 2);
        assertEquals("注意慢行", commentText(reopened, 0));
    }

    @Test
    public void emptyCommentIsRefusedAndNotListed() throws Exception {
        String eventId = sendReport();
        UserEXPFragment page = open(eventId);
        TextView hint = page.requireView().findViewById(R.id.user_exp_comment_hint);
        // The empty-state text marks that the first load finished with no comments, so the blank
        // post below is not racing that load.
        waitFor(() -> "暂无评论".contentEquals(hint.getText()));

        // The view model is taken from the fragment's own scope, and a whitespace-only comment is
        // posted straight to it.
        new ViewModelProvider(page).get(UserEXPViewModel.class).postExpComment("   ");
        // A refusal is seen only through the latest toast text, so this waits until that toast is
        // shown.
        waitFor(() -> "评论失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = page.requireView().findViewById(R.id.user_exp_comment_list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /**
     * Fills the activity-scoped view model first, then adds the fragment with commitNow so its
     * view exists when it is returned.
     */
    private UserEXPFragment open(String eventId) {
        EventVoteParams params = new EventVoteParams();
        params.eventId = eventId;
        params.type = 3;
        params.isSupportQuickComment = true;
        new ViewModelProvider(activity).get(UserEXPCommonViewModel.class).setEventVoteParams(params);
        Bundle arguments = new Bundle();
        arguments.putSerializable(UserEXPViewModel.KEY_FIX_INFO, fixInfo);
        arguments.putInt(UserEXPViewModel.KEY_SHOW_TYPE, IBottomPopupWindowDialog.SHOW_TYPE_EVENT_DATA);
        UserEXPFragment page = UserEXPFragment.newInstance(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static String commentText(RecyclerView list, int position) {
        // Measuring at an exact 480 by 800 and laying out makes the RecyclerView create holders
        // for visible positions. Without this, findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Gives null when no holder exists at that position, so waitFor keeps polling. The text is
        // read from the item's first child.
        return holder == null ? null : ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches, or null.
     * contentEquals compares the CharSequence, so styled text still matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String sendReport() throws Exception {
        ItemShowInfo item = new ItemShowInfo();
        item.report_type = "3";
        // The map location is given as longitude, latitude, road name and product id strings.
        ReportItem report = new ReportItem(item, new MapParameter("116.3", "39.9", "Ring Rd", "260"));
        AtomicReference<ReportResult> sent = new AtomicReference<>();
        ReportUtil.tryReport(activity, report, fixInfo, new RealTimeInfo(), callback(sent));
        // Blocks until the report callback fires, and returns the event id the server assigned.
        waitFor(() -> sent.get() != null);
        return sent.get().eventId;
    }

    /**
     * onFailure is ignored, so any request failure becomes a timeout in waitFor rather than an
     * exception.
     */
    private static <T> RpcService.Callback<T> callback(AtomicReference<? super T> into) {
        return new RpcService.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                into.set(result);
            }

            @Override
            public void onFailure(IOException e) {
            }
        };
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so one that already holds returns without idling. The
        // deadline is asserted before each idle and sleep.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
