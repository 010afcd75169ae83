/*
 * Drives the traffic-event report feature against LocalServer: sending reports, reading a trip's
 * report history, voting on an event through the vote views and event dialogs, posting and liking
 * comments, and answering the verify dialog. Most tests first send a report as the driver held in
 * fixInfo. They then act as a different user id on the event id the server returned. Results may
 * arrive on other threads, so each one is captured in an AtomicReference, and waitFor idles the
 * main looper until it appears or ten seconds pass. The self-driving map test changes Apollo's
 * global host and namespace, and restores both in its finally block.
 */
package com.didi.sdk.keyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.entrance.DriverEntranceActivity;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryEntry;
import com.didi.sdk.keyreport.media.galleryimage.ImageHelper;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.history.SimpleOrderInfo;
import com.didi.sdk.keyreport.history.SimpleOrderInfoCallBack;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindowDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailViewParams;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.userexp.UserExpCarCircleServiceLocator;
import com.didi.sdk.keyreport.userexp.UserExpCommentServiceLocator;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.LoginApi;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class KeyReportTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Holds the album photo for the history test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    /**
     * The reporting driver used by sendReport and tryReport; setUp builds it for each test, and
     * the map test replaces it before reporting.
     */
    private FixInfo fixInfo;

    @Before
    public void setUp() throws Exception {
        // The server is started before any report or vote request, and a plain activity serves as
        // the context and dialog host.
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fixInfo = new FixInfo.Builder().userid("u-1").usertype(Constant.USER_TYPE_DRIVER).productid("260")
                .appver("1.0").token("token").build();
    }

    @Test
    public void reportWithPhotoAppearsInReportHistory() throws Exception {
        // The nanoTime suffix keeps the order id unique, so the history count for this order can
        // include only this test's report.
        final String orderId = "order-" + System.nanoTime();
        ItemShowInfo accident = new ItemShowInfo();
        accident.report_type = "1";
        accident.reportMode = "1";
        ReportItem report = new ReportItem(accident, new MapParameter("116.3", "39.9", "Main St", "260"));
        // the photo is picked from the album the way the report page does it
        File photo = folder.newFile("photo.jpg");
        // A 40x30 bitmap saved as JPEG at quality 90 gives the album pick a real image file to
        // decode.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers the jpg MIME type with Robolectric's MimeTypeMap, so the picked file's
        // extension resolves to image/jpeg.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        AtomicReference<android.graphics.Bitmap> picked = new AtomicReference<>();
        // The helper is asked to scale to 800x600 at quality 80; the callback only records the
        // bitmap and ignores errors.
        ImageHelper imageHelper = new ImageHelper(activity, new ImageHelper.ImageCompressCallback() {
            @Override
            public void onImageCompressFinish(android.graphics.Bitmap bitmap) {
                picked.set(bitmap);
            }

            @Override
            public void onImageCompressError(int result) {
            }
        }, true).setImageSize(800, 600, 80);
        // Feeds the album request's result with the file's URI as the picked image. The bitmap
        // callback must have run before this call returns, while the compressed file path is
        // awaited separately.
        imageHelper.handleActivityResult(ImageHelper.REQ_ALBUM_ACTIVITY, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        assertNotNull(picked.get());
        waitFor(() -> imageHelper.getCompressImagePath() != null);
        // The compressed file and a description travel with the report; the history item below is
        // expected to show an image.
        report.extraInfo.mGalleryImagePath = imageHelper.getCompressImagePath();
        report.extraInfo.mDescription = "two cars";
        // Overrides only the order id, which ties the report to this order.
        RealTimeInfo trip = new RealTimeInfo() {
            @Override
            public String getOrderID() {
                return orderId;
            }
        };

        AtomicReference<ReportResult> sent = new AtomicReference<>();
        ReportUtil.tryReport(activity, report, fixInfo, trip, new RpcService.Callback<ReportResult>() {
            @Override
            public void onSuccess(ReportResult result) {
                sent.set(result);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        // The test expects errno 0 for the accepted report.
        waitFor(() -> sent.get() != null);
        assertEquals(0, sent.get().errno);

        ReportHistoryParameter history = new ReportHistoryParameter();
        history.context = activity;
        history.orderId = orderId;
        history.orderAddressStart = "Home";
        history.orderAddressEnd = "Office";
        AtomicReference<SimpleOrderInfo> count = new AtomicReference<>();
        // Exactly one report was sent for this order, so the summary count must be 1; the start
        // address must echo the parameter's value.
        ReportHistoryEntry.getSimpleOrderInfo(history, new SimpleOrderInfoCallBack() {
            @Override
            public void onSuccess(SimpleOrderInfo info) {
                count.set(info);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        waitFor(() -> count.get() != null);
        assertEquals(1, count.get().count);
        assertEquals("Home", count.get().orderAddressStart);

        // The list is started from the application context, so its intent is read from the
        // application's shadow and not the activity's.
        ReportHistoryEntry.showReportedList(history);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportedListActivity.class.getName(), started.getComponent().getClassName());
        ReportedListActivity list = Robolectric.buildActivity(ReportedListActivity.class, started).setup().get();
        // Two items are awaited, and the one at index 1 is read as this report's content entry,
        // with its title and an image flag.
        waitFor(() -> list.getItems().size() == 2);
        ReportedItemUnities.ItemContent item = (ReportedItemUnities.ItemContent) list.getItems().get(1);
        assertEquals("事故", item.title);
        assertTrue(item.hasImage);
    }

    @Test
    public void reportRequestCarriesTheMapAddress() {
        ItemShowInfo jam = new ItemShowInfo();
        jam.report_type = "3";
        ReportItem report = new ReportItem(jam, new MapParameter("116.3", "39.9", "Ring Rd", "260"));
        // Builds the request map synchronously with no network call; the address must be the third
        // MapParameter argument.
        HashMap param = NetworkParameter.getReportParameter(activity, report, fixInfo, new RealTimeInfo());
        assertEquals("Ring Rd", param.get("address"));
    }

    @Test
    public void voteOnAnotherUsersReportCountsOnce() throws Exception {
        ItemShowInfo jam = new ItemShowInfo();
        jam.report_type = "3";
        ReportItem report = new ReportItem(jam, new MapParameter("116.3", "39.9", "Ring Rd", "260"));
        AtomicReference<ReportResult> sent = new AtomicReference<>();
        // Reports as u-1; the event id from the answer is what u-2 votes on below.
        ReportUtil.tryReport(activity, report, fixInfo, new RealTimeInfo(), new RpcService.Callback<ReportResult>() {
            @Override
            public void onSuccess(ReportResult result) {
                sent.set(result);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        waitFor(() -> sent.get() != null);
        String eventId = sent.get().eventId;

        FixInfo otherDriver = new FixInfo.Builder().userid("u-2").usertype(Constant.USER_TYPE_DRIVER)
                .productid("260").appver("1.0").build();
        // The vote views are put in the activity's content so clicks and text updates run on views
        // in a window.
        android.widget.LinearLayout parent = new android.widget.LinearLayout(activity);
        VoteViewLayout votes = new VoteViewLayout(activity);
        VoteViewLottieLayout feedback = new VoteViewLottieLayout(activity);
        parent.addView(votes);
        parent.addView(feedback);
        activity.setContentView(parent);
        VoteViewPresenter presenter = new VoteViewPresenter(parent, votes, feedback);
        EventDetail detail = new EventDetail();
        detail.reportTypeServer = "3";
        // show must return a positive value for this event, and the up label shows a count of 1
        // before any click.
        assertTrue(presenter.show(otherDriver, detail, eventId, 1, new HashMap<>(), true, false) > 0);
        assertEquals("有用(1)", votes.getVoteUpView().getText().toString());

        // The first click raises the label to 2 once its request is handled; the second click must
        // change neither the label nor the server's count.
        votes.getVoteUpView().performClick();
        waitFor(() -> "有用(2)".equals(votes.getVoteUpView().getText().toString()));
        votes.getVoteUpView().performClick();
        AtomicReference<EventVoteDetail> counted = new AtomicReference<>();
        RpcServiceEventVote service = NetworkParameter.getRpcService1(activity, RpcServiceEventVote.class,
                "https://poi.map.example");
        HashMap<String, Object> query = new HashMap<>();
        query.put("eventid", eventId);
        // Waits 300 ms and idles the looper so that any request from the second click is handled
        // before the server is asked for the count.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        service.fetchEventVoteDetail(query, new RpcService.Callback<EventVoteDetail>() {
            @Override
            public void onSuccess(EventVoteDetail result) {
                counted.set(result);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        waitFor(() -> counted.get() != null);
        // The server holds a single up vote for the event, while the label reads 2.
        assertEquals(1, counted.get().upNum);
        assertEquals("有用(2)", votes.getVoteUpView().getText().toString());
        presenter.destroy();
    }

    @Test
    public void eventDialogShowsTheReportedEventAndTakesAVote() throws Exception {
        String eventId = sendReport("3");
        FixInfo otherDriver = new FixInfo.Builder().userid("u-3").usertype(Constant.USER_TYPE_DRIVER)
                .productid("260").appver("1.0").build();
        EventVoteParams params = new EventVoteParams();
        params.eventId = eventId;
        // The event is type 3, as sent, and is voted on by u-3 rather than by the reporter.
        params.type = 3;
        android.view.View parent = new android.widget.FrameLayout(activity);
        activity.setContentView(parent);
        BottomPopupWindowDialog dialog = new BottomPopupWindowDialog(activity, parent, otherDriver, new RealTimeInfo(), params);
        // After the looper is idled, the latest Robolectric dialog is taken as this one; its title
        // is awaited and not read at once, since it may be set after the dialog appears.
        dialog.showDialog(params, true, true, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView title = shown.findViewById(R.id.tv_bottom_p_w_route_name);
        waitFor(() -> "拥堵".contentEquals(title.getText()));

        // Clicking the useful button sends the vote; the check below keeps asking the server until
        // it reports one up vote.
        shown.findViewById(R.id.tv_bottom_p_w_btn_useful).performClick();
        AtomicReference<EventVoteDetail> counted = new AtomicReference<>();
        HashMap<String, Object> query = new HashMap<>();
        query.put("eventid", eventId);
        RpcServiceEventVote service = NetworkParameter.getRpcService1(activity, RpcServiceEventVote.class,
                "https://poi.map.example");
        // Each poll clears the result, sends a fresh query and spins the main looper for up to 2 s
        // for the answer. It returns true only when upNum is 1, so a vote not yet recorded just
        // leads to another query, until waitFor's 10 s deadline.
        waitFor(() -> {
            counted.set(null);
            service.fetchEventVoteDetail(query, callback(counted));
            long end = System.currentTimeMillis() + 2000;
            while (counted.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            return counted.get() != null && counted.get().upNum == 1;
        });
    }

    @Test
    public void tappingAReportedEventOnTheSelfDrivingMapOpensItsVotePopup() throws Exception {
        // reported by a user signed in at the sign-in service
        fixInfo = new FixInfo.Builder().userid(signIn("18800188000")).usertype(Constant.USER_TYPE_DRIVER)
                .productid("260").appver("1.0").token("token").build();
        // The report comes from a user whose id the sign-in service issued, so the popup can show
        // that user's account.
        String eventId = sendReport("3");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the app's toggles, fetched from the toggle server as the start does: the traffic layer is on
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // The host and namespace set here are global; finally resets them so later tests do not
        // read the fetched toggles.
        Apollo.setServerHost(LocalServer.base() + "/");
        Apollo.checkUpdate();
        OneLoginFacade.init(app);
        // the user has agreed to the app's privacy terms at its start (LocalLauncherActivity)
        com.garmetro.charge.launch.PrivacyUtils.saveState(1);
        // The deep link opens the entrance activity, which is expected to start the self-driving
        // home; that started intent is used to build the home page.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("dididriving://selfdriving?target_page=home"));
        Activity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup().get();
        ActivityController<DriverEntranceActivity> home =
                Robolectric.buildActivity(DriverEntranceActivity.class, shadowOf(entrance).getNextStartedActivity()).setup();
        try {
            AtomicReference<MapView> map = new AtomicReference<>();
            // Waits until a MapView is in the home's view tree and its map has an element click
            // listener, because the tap below goes through that listener.
            waitFor(() -> {
                map.set(find(home.get().getWindow().getDecorView(), MapView.class));
                return map.get() != null && map.get().getMap().getMapElementClickListener() != null;
            });
            // the map's tap on the event's icon
            map.get().getMap().getMapElementClickListener().onTrafficIconClick(
                    new MapTrafficIcon(Long.parseLong(eventId), 0, 3, true, new LatLng(39.9, 116.3)));
            // The tap uses the event id as the icon's numeric id and the report's coordinates,
            // latitude first. The popup's title is awaited because it need not be present at once.
            waitFor(() -> {
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                android.widget.TextView title = shown == null ? null : shown.findViewById(R.id.tv_bottom_p_w_route_name);
                return title != null && "拥堵".contentEquals(title.getText());
            });
            // the reporter as the app shows a user, not by user id
            android.widget.TextView reporter = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_bottom_p_w_provider_name);
            // The provider line shows the reporter's phone number masked, not their uid.
            assertEquals("由188****8000", reporter.getText().toString());
        } finally {
            // The home activity is taken down in finally, so its lifecycle ends even when an
            // assertion fails.
            home.pause().stop().destroy();
            Apollo.setServerHost(null);
            Apollo.setNamespace("default"); // the toggles fetched from it go too
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children. The instanceof check in the loop condition stops at leaf views, and
     * null means no match.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void landscapeEventDetailVotesAndCloses() throws Exception {
        // The landscape dialog gets the event id, a fresh detail and voter u-4; one click on the
        // up view is expected to bring its label to 2.
        String eventId = sendReport("1");
        EventDetailViewParams params = new EventDetailViewParams();
        EventDetail detail = new EventDetail();
        detail.reportTypeServer = "1";
        params.setEventVoteDetail(detail);
        params.setEventId(eventId);
        params.setFixInfo(new FixInfo.Builder().userid("u-4").usertype(Constant.USER_TYPE_DRIVER)
                .productid("260").appver("1.0").build());
        params.setOmegaAttrs(new HashMap<>());
        EventDetailLSDialog dialog = new EventDetailLSDialog(activity, params);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        VoteViewLayout votes = dialog.findViewById(R.id.event_detail_vote);
        votes.getVoteUpView().performClick();
        waitFor(() -> "有用(2)".contentEquals(votes.getVoteUpView().getText()));

        // The close button must dismiss the dialog once the looper runs.
        dialog.findViewById(R.id.event_detail_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void landscapeEventDetailWithoutAnEventIdCloses() {
        EventDetailViewParams params = new EventDetailViewParams();
        params.setEventVoteDetail(new EventDetail());
        params.setFixInfo(fixInfo);
        params.setOmegaAttrs(new HashMap<>());
        // With no event id set, the dialog is expected to have closed itself by the time the
        // looper is idle after show.
        EventDetailLSDialog dialog = new EventDetailLSDialog(activity, params);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commentOnReportedEventIsListedAndLiked() throws Exception {
        String eventId = sendReport("1");
        // The comment, list and like calls take the event id as a number.
        long event = Long.parseLong(eventId);
        AtomicReference<ExpPostCommentEntry> posted = new AtomicReference<>();
        UserExpCarCircleServiceLocator.Companion.instance().getCarCircleServiceLocator(activity)
                .postExpComment(NetworkParameter.getPostCommentRequest("still blocking the left lane", event, 1),
                        callback(posted));
        waitFor(() -> posted.get() != null);
        // The posted comment's entry id is what the like request targets below.
        assertEquals(0, posted.get().getErrno());

        AtomicReference<ExpCommentResult> comments = new AtomicReference<>();
        UserExpCommentServiceLocator.Companion.instance().getCommentServiceLocator(activity)
                .fetchCommentList(NetworkParameter.getFetchCommentParameter(fixInfo, event, 1), callback(comments));
        waitFor(() -> comments.get() != null);
        // The new comment is the only one listed, and it is also the first barrage text.
        assertEquals(1, comments.get().getData().size());
        assertEquals("still blocking the left lane", comments.get().getBarrage().get(0));

        AtomicReference<ExpPostCommentEntry> liked = new AtomicReference<>();
        UserExpCarCircleServiceLocator.Companion.instance().getCarCircleServiceLocator(activity)
                .addExpGreat(NetworkParameter.getAddGreatRequest(posted.get().getEntry_id(), 1, "2"), callback(liked));
        waitFor(() -> liked.get() != null);
        // One like from this user brings the great count to 1.
        assertEquals(1, liked.get().getGreat_num());
    }

    /** Signs the phone's user in at the sign-in service by the code it was sent; their uid. */
    private static String signIn(String cell) throws Exception {
        // First asks the service to send a code to the number, then signs in with the code the
        // test server recorded for it, and returns the uid from that answer.
        login("codeMT", new org.json.JSONObject().put("cell", cell));
        return login("signInByCode", new org.json.JSONObject().put("cell", cell)
                .put("code", LoginApi.lastCodeSentTo(cell))).getString("uid");
    }

    private static org.json.JSONObject login(String method, org.json.JSONObject body) throws Exception {
        // setDoOutput switches the connection to POST. The JSON body is sent raw, and the whole
        // response is read as UTF-8 JSON, so a non-JSON or error answer throws.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(LocalServer.base() + LoginApi.PREFIX + method).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new org.json.JSONObject(new String(connection.getInputStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8));
    }

    private String sendReport(String type) throws Exception {
        ItemShowInfo item = new ItemShowInfo();
        item.report_type = type;
        ReportItem report = new ReportItem(item, new MapParameter("116.3", "39.9", "Ring Rd", "260"));
        AtomicReference<ReportResult> sent = new AtomicReference<>();
        // Reports at the fixed Ring Rd location as whichever driver fixInfo holds now, and returns
        // the event id the server assigned.
        ReportUtil.tryReport(activity, report, fixInfo, new RealTimeInfo(), callback(sent));
        waitFor(() -> sent.get() != null);
        return sent.get().eventId;
    }

    /**
     * onFailure is ignored, so a failed request leaves the reference null and the test fails on
     * waitFor's timeout, not with the IO error.
     */
    private static <T> RpcService.Callback<T> callback(AtomicReference<T> into) {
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

    @Test
    public void orderWithoutReportsFailsWithEmptyAnswer() throws Exception {
        ReportHistoryParameter history = new ReportHistoryParameter();
        history.context = activity;
        // No report was sent for this order id, so the lookup must end in onFailure with a
        // ReportException.
        history.orderId = "order-none";
        AtomicReference<Exception> failure = new AtomicReference<>();
        ReportHistoryEntry.getSimpleOrderInfo(history, new SimpleOrderInfoCallBack() {
            @Override
            public void onSuccess(SimpleOrderInfo info) {
            }

            @Override
            public void onFailure(Exception e) {
                failure.set(e);
            }
        });
        waitFor(() -> failure.get() != null);
        assertTrue(failure.get() instanceof ReportException);
    }

    @Test(expected = ReportException.class)
    public void historyWithoutContextIsRefused() {
        // The empty parameter has no context, and showReportedList must throw ReportException.
        ReportHistoryEntry.showReportedList(new ReportHistoryParameter());
    }

    @Test
    public void verificationAnswerIsSent() throws Exception {
        // Clears tracked Omega events so that endResult can find only this test's event.
        OmegaSDK.clearTrackedEvents();
        ReportEntry entry = new ReportEntry(activity, fixInfo, new RealTimeInfo());
        VerificationEventParam param = new VerificationEventParam();
        param.mid = 42;
        param.mType = 1;
        param.route_id = "route-1";
        param.userId = fixInfo.getUserid();
        param.mDialogTitilValue = "Is the accident ahead still there?";
        AtomicReference<Integer> clicked = new AtomicReference<>();
        entry.setMapVerifyCallBackListener(new MapVerifyCallBack() {
            @Override
            public void onDialogShow() {
            }

            @Override
            public void onButtonClick(int type) {
                clicked.set(type);
            }

            @Override
            public void onDialogDismiss(int type) {
            }
        });
        // Once the looper runs, the verify dialog must be showing.
        entry.showVerifyDialog(param);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isVerifyDialogShow());

        // The right button is the yes answer. The callback gets RESULT_YES, and the dialog closes
        // before performClick returns, while the tracked result event arrives later and is
        // awaited.
        entry.getVerifyDialog().findViewById(R.id.right_button).performClick();
        assertEquals(Integer.valueOf(VerificationEventParam.RESULT_YES), clicked.get());
        assertFalse(entry.isVerifyDialogShow());
        waitFor(() -> endResult() != null);
        Event end = endResult();
        // The end-result event records result 1, the yes answer and a toast string.
        assertEquals(1, end.getAttr("result"));
        assertEquals(VerificationEventParam.RESULT_YES, end.getAttr("verifyResult"));
        assertNotNull(end.getAttr("toastString"));
    }

    private static Event endResult() {
        // Returns the first tracked event with the end-result id, or null while none has been
        // recorded.
        for (Event event : OmegaSDK.getTrackedEvents()) {
            if ("map_verify_end_result".equals(event.getEventId())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Checks the condition before each round, so one that already holds returns at once. Otherwise
     * each round idles the main looper and sleeps 20 ms, and the wait fails with "timed out" after
     * 10 s of wall-clock time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
