/*
 * Drives the place search and reverse-geocoding APIs against a local HTTP server under Robolectric
 * and checks the parsed replies. The ServerAnswers rule wraps each test, and setUp starts
 * LocalServer before each one. Each test fills a request object and passes the API method to
 * call(). call() registers a listener, pumps the main looper until that listener fires, and
 * returns the result or rethrows the IOException. The first test chains three requests, so a place
 * sent as history in the second step must come first in the recommendations of the third.
 */
package com.sdk.poibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class PoiBaseApiTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Context context;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a login callback whose token is derived from the uid: user("u-search") gives the
     * token "token-u-search". The phone number is the same for every user.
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

    /**
     * A place given by position only: only lat and lng are set, and every other field of
     * RpcPoiBaseInfo keeps its default.
     */
    private static RpcPoiBaseInfo at(double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.lat = lat;
        info.lng = lng;
        return info;
    }

    @Test
    public void textSearchListsMatchingPlacesNearestFirstAndSentPlaceComesBackAsHistory() throws Exception {
        IPoiBaseApi api = PoiBaseApiFactory.createDidiApi(context);
        AddressParam<Object, Object> param = new AddressParam<>();
        param.getUserInfoCallback = user("u-search");
        param.currentAddress = at(30.2905, 120.2125); // beside Hangzhou East station
        // The same object serves as both current and target address, so the request names one
        // point as origin and target.
        param.targetAddress = param.currentAddress;
        param.query = "火车";

        RpcRecSug found = call(listener -> api.getTextSearchList(param, listener));
        assertEquals(0, found.errno);
        // List.equals compares by position, so p1002 must come before p1003, and p1003 before
        // p1009, not merely be present.
        assertEquals(ids("p1002", "p1003", "p1009"), ids(found.result));

        // Index 1 is p1003, the second match, so the history that comes back is not simply the
        // nearest result.
        RpcPoiBaseInfo picked = found.result.get(1).base_info;
        HttpResultBase sent = call(listener -> api.sendHistory(param, picked, listener));
        assertEquals(0, sent.errno);

        // With the query emptied, the same param goes to getRecommendList, and its first
        // recommended place is expected to be the one just sent.
        param.query = "";
        RpcRecSug recommended = call(listener -> api.getRecommendList(param, listener));
        assertEquals("杭州火车站", recommended.rec_poi_list.get(0).base_info.displayname);
    }

    @Test
    public void reverseGeocodingNamesThePlacesAtAPointNearestFirst() throws Exception {
        IDolphinPoiBaseApi api = PoiBaseApiFactory.createDidiDolphinApi(context);
        ReverseGeoParam param = new ReverseGeoParam();
        param.lat = 30.2905; // beside Hangzhou East station
        param.lng = 120.2125;

        ReverseGeoResult found = call(listener -> api.getReversePoiResult(param, listener));

        assertEquals(0, found.errno);
        // The nearest place here, p1002, is also the first text-search match from this point. The
        // display name and city come from the reply's top-level fields, not from the list entry.
        assertEquals("p1002", found.rego_result.get(0).base_info.poi_id);
        assertEquals("杭州火车东站", found.displayName);
        assertEquals("杭州市", found.city_name);
    }

    /**
     * Turns the expected ids into a list, so it compares with ids(List) by List.equals.
     */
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
     * Lets a test pass an API call as a lambda that receives the listener created by call().
     */
    private interface Call<T> {
        void run(IHttpListener<T> listener);
    }

    /**
     * answer holds either the result or the IOException. Null means no answer yet, so a success
     * that delivers null looks like no answer and ends in the timeout.
     */
    private static <T> T call(Call<T> call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.run(new IHttpListener<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public void onFail(IOException e) {
                answer.set(e);
            }
        });
        // Polls every 20 ms for up to 10 s. Each pass idles the main looper so callbacks posted
        // there run, since Robolectric's paused main looper only runs queued work when idled.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A failure reaches the test as the IOException itself, so JUnit reports the network error
        // instead of a ClassCastException.
        if (answer.get() instanceof IOException) {
            throw (IOException) answer.get();
        }
        @SuppressWarnings("unchecked")
        T t = (T) answer.get();
        return t;
    }
}
