/*
 * Drives the address pages under Robolectric against a local HTTP server. The tests cover typing a
 * word into the search page and picking a place, recording that pick as history, showing a search
 * tip, reusing a list row for a place without labels, and saving a favourite that the favourites
 * page then lists. Network answers arrive off the main thread, so every wait loops on a 10-second
 * wall-clock limit. Each pass idles the main looper and sleeps briefly, and the search waits also
 * advance the shadow clock.
 */
package com.didi.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.collection.CollectionActivity;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.address.collection.adapter.CollectionAdapter;
import com.didi.address.search.SearchAddressActivity;
import com.didi.address.search.widget.SearchAddressContainer;
import com.didi.address.search.widget.itemview.PoiItemView;
import com.didi.address.util.PoiSelectUtils;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.model.search.SearchResult;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Context context;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        // the tap guard as a fresh start has it: an earlier test's tap, at its own clock, would swallow the pick tap
        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", 0L);
    }

    /**
     * Gives a fake signed-in user. The token is derived from the uid, so different uids never
     * share a token.
     */
    private static AddressGetUserInfoCallback user(final String uid) {
        return new AddressGetUserInfoCallback() {
            @Override
            public String getUid() {
                return uid;
            }

            @Override
            public String getToken() {
                return "token-" + uid;
            }

            @Override
            public String getPhoneNumber() {
                return "13800000000";
            }
        };
    }

    @Test
    public void searchPageListsPlacesMatchingTheTypedWordAndAnEmptyWordShowsTheHistory() throws Exception {
        AtomicReference<Object> picked = new AtomicReference<>();
        AddressParam<Object, Object> param = searchParam(picked);
        Intent intent = new Intent(context, SearchAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        // setup() runs create, start and resume, so the list and search box are laid out and live.
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_content);
        EditText box = activity.findViewById(R.id.edit_search_address);
        box.setText("充电");
        // The order is the order in which the local server answers for that word.
        assertEquals(ids("p1006", "p1001", "p1011"), waitForList(list, 3));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Skips the list's header rows; +1 picks the second place. getView builds a fresh row that
        // can be clicked without layout.
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        second.findViewById(R.id.item_container).performClick();
        // resultCallback stores the pick, so it is already set when performClick returns.
        SearchResult result = (SearchResult) picked.get();
        assertEquals("p1001", result.address.currentPoi.base_info.poi_id);
        // isClosePage is true in searchParam, so a pick finishes the page.
        assertTrue(activity.isFinishing());

        // the host records the pick; the page opened again with no word shows it
        AtomicReference<Object> sent = new AtomicReference<>();
        com.sdk.poibase.PoiBaseApiFactory.createDidiDolphinApi(context)
                .sendHistory(param, result.address.currentPoi, listener(sent));
        waitFor(sent);
        // A new param with a new callback, so the reopened page does not share state with the
        // finished one.
        intent.putExtra("ExtraAddressParam", searchParam(picked));
        activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        assertEquals(ids("p1001"), waitForList((ListView) activity.findViewById(R.id.list_content), 1));
    }

    @Test
    public void searchTipWithoutColoursIsShownAboveThePlaces() throws Exception {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        intent.putExtra("ExtraAddressParam", searchParam(new AtomicReference<>()));
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_content);
        ((EditText) activity.findViewById(R.id.edit_search_address)).setText("充电");
        // Waits until the search answer has shown, so the tip is set on a page whose search is
        // done.
        waitForList(list, 3);

        // the answer's tip has its text and leaves the colours out
        TipsInfo tip = new TipsInfo();
        tip.content = "附近充电站较多";
        ((SearchAddressContainer) activity.findViewById(R.id.address_container)).setAddressSugTips(tip);
        TextView notice = activity.findViewById(R.id.notice_view);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("附近充电站较多", notice.getText().toString());
    }

    @Test
    public void reusedPlaceRowDropsTheLabelsOfThePlaceShownBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoiItemView row = new PoiItemView(activity);
        RpcPoiBaseInfo stationInfo = new RpcPoiBaseInfo();
        stationInfo.displayname = "钱江新城充电站";
        RpcPoi station = new RpcPoi(stationInfo);
        ContentAndColor label = new ContentAndColor();
        label.type = "text";
        label.content = "24小时营业";
        station.extend_info = new RpcPoiExtendInfo();
        station.extend_info.deepInfoList = new ArrayList<>();
        station.extend_info.deepInfoList.add(label);
        // The first place has one text label, so the labels row is shown.
        row.setPoiData(station, false, 0, 0);
        LinearLayout labels = row.findViewById(R.id.sug_in_depth_info);
        assertEquals(View.VISIBLE, labels.getVisibility());

        // the list hands the same row a place that has no extension info
        RpcPoiBaseInfo parkInfo = new RpcPoiBaseInfo();
        parkInfo.displayname = "西溪湿地公园";
        row.setPoiData(new RpcPoi(parkInfo), false, 0, 0);
        // The same row object, given a place with no extend_info, must hide the labels left over
        // from before.
        assertEquals(View.GONE, labels.getVisibility());
    }

    @Test
    public void placeSavedAsFavouriteIsListedOnReopening() throws Exception {
        // A shared instance. onDestroy below releases it before the page opens, so the page has to
        // load the favourite from the server again.
        CollectionManager manager = CollectionManager.Companion.getInstance();
        AddressManagerCallback managerCallback = loggedIn();
        manager.init(context, new CollectionParams(0, false, 0, null, user("u-fav"), managerCallback, null));
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = "p1004";
        info.displayname = "西溪湿地公园";
        info.address = "天目山路518号";
        info.lat = 30.2700;
        info.lng = 120.0630;
        AtomicReference<Object> added = new AtomicReference<>();
        manager.addCollectionPoi(new RpcPoi(info), listener(added));
        // The add listener's success value for a saved favourite is 0. A failure is rethrown by
        // waitFor instead.
        assertEquals(0, waitFor(added));
        manager.onDestroy();

        // the favourites page, opened again, lists it
        AddressParam<Object, Object> param = new AddressParam<>();
        param.getUserInfoCallback = user("u-fav");
        param.managerCallback = managerCallback;
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.collection_list);
        long end = System.currentTimeMillis() + 10_000;
        // The data stays null or empty until the server's list arrives. Without this wait the
        // assertions would read an unfilled adapter.
        while (((CollectionAdapter) list.getAdapter()).getData() == null
                || ((CollectionAdapter) list.getAdapter()).getData().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // home, company and the favourites' title rows come first, then the favourites
        List<RpcPoi> rows = ((CollectionAdapter) list.getAdapter()).getData();
        assertEquals("collection", rows.get(rows.size() - 1).base_info.srctag);
        assertEquals("p1004", rows.get(rows.size() - 1).base_info.poi_id);
        // After the page's load, the shared manager also knows p1004 as collected.
        assertEquals(CollectionManager.COLLECTED, manager.isCollected("p1004"));
    }

    /** What a page that asks for an address hands the search page: the user, where they are, where the pick goes. */
    private static AddressParam<Object, Object> searchParam(AtomicReference<Object> picked) {
        // Current and target place are the same point. resultCallback hands the pick to the
        // caller's reference.
        AddressParam<Object, Object> param = new AddressParam<>();
        param.getUserInfoCallback = user("u-address");
        param.managerCallback = loggedIn();
        RpcPoiBaseInfo here = new RpcPoiBaseInfo();
        here.lat = 30.2470;
        here.lng = 120.2100; // Qianjiang New Town
        param.currentAddress = here;
        param.targetAddress = here;
        param.isClosePage = true;
        param.resultCallback = picked::set;
        return param;
    }

    private static AddressManagerCallback loggedIn() {
        // Always logged in, so no page asks to log in and toLogin does nothing.
        return new AddressManagerCallback() {
            @Override
            public boolean isLogined() {
                return true;
            }

            @Override
            public void toLogin(Context context, double lat, double lng, String packageName) {
            }
        };
    }

    /** The places the list shows once it holds {@code count} rows (its header and footer aside). */
    private static List<String> waitForList(ListView list, int count) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != count) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the shadow clock 100 ms, so timed work posted by the page comes due.
            // The sleep lets the server answer on other threads.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            shown.add(((RpcPoi) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).base_info.poi_id);
        }
        return shown;
    }

    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<String> ids(List<RpcPoi> pois) {
        List<String> list = new ArrayList<>();
        for (RpcPoi poi : pois) {
            list.add(poi.base_info.poi_id);
        }
        return list;
    }

    /**
     * A null success is stored as the string "null", so waitFor, which waits for a non-null value,
     * still ends. A failure is stored as the IOException itself.
     */
    private static <T> IHttpListener<T> listener(AtomicReference<Object> into) {
        return new IHttpListener<T>() {
            @Override
            public void onSuccess(T t) {
                into.set(t == null ? "null" : t);
            }

            @Override
            public void onFail(IOException e) {
                into.set(e);
            }
        };
    }

    private static Object waitFor(AtomicReference<Object> answer) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A failed call fails the test with its own exception rather than passing the exception
        // back as a value.
        if (answer.get() instanceof IOException) {
            throw (IOException) answer.get();
        }
        return answer.get();
    }
}
