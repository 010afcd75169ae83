/*
 * Robolectric tests of the app's HTTP layer against the local station backend. A task subclasses
 * APIBaseTask: onSetupParams puts the request parameters, getApi gives the path, and exe() sends
 * it. The outcome lands on a Result callback, which records data, error, code, whether delivery
 * ran on the main looper, and a done flag. await polls that flag while idling the main looper,
 * which is where the answers are delivered. setUp initialises UIUtils and OilNetworkManager before
 * starting the server. tearDown clears the API domain property that one test overrides.
 */
package com.weldavel.biz_core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.core.network.api.ApiType;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.model.StationResponseBean;
import com.weldavel.biz_core.model.APICode;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.network.compatible.APIBaseTask;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.weldavel.biz_core.utils.UIUtils;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's HTTP layer (OilNetworkManager's config) against the local station backend. */
@RunWith(RobolectricTestRunner.class)
public class OilNetworkTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /** A station search as the home page sends it: user position, radius and guide tags. */
    static class SearchTask extends APIBaseTask<StationResponseBean> {
        /**
         * Sent as guideTagKeys; with no varargs this is an empty array rather than null.
         */
        private final String[] tags;

        SearchTask(AbsProCallback<StationResponseBean> callback, String... tags) {
            super(callback, ApiType.POST);
            this.tags = tags;
        }

        @Override
        public void onSetupParams(Object... params) {
            put("userlat", 30.2741);
            put("userlng", 120.1551);
            // The radius of 30 is what the first test checks the farthest station's distance
            // against.
            put("distance", 30);
            put("guideTagKeys", tags);
        }

        @Override
        public String getApi() {
            return "/station-api/station/search";
        }
    }

    /**
     * The fields are plain, unsynchronised fields. They are written by the callbacks on the main
     * looper, which idle() runs on the test thread, so await reads them afterwards on that same
     * thread.
     */
    static class Result<T> extends AbsProCallback<T> {
        T data;
        String error;
        int code;
        boolean done;
        boolean onMain;

        @Override
        public void onSuccess(T result) {
            data = result;
            done = true;
            // Records where the callback ran; the tests assert that delivery happens on the main
            // looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(String error, int code) {
            this.error = error;
            this.code = code;
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        UIUtils.init(RuntimeEnvironment.getApplication());
        OilNetworkManager.init(RuntimeEnvironment.getApplication());
        LocalServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
    }

    private static void await(Result<?> result) throws InterruptedException {
        // The loop tries at most 500 times with a 10 ms sleep, about five seconds, before giving
        // up.
        for (int i = 0; i < 500 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A missing answer fails the test here instead of leaving later asserts to hit null data.
        assertTrue("no answer", result.done);
    }

    @Test
    public void searchListsNearbyStationsNearestFirstAndTagsNarrowIt() throws Exception {
        Result<StationResponseBean> all = new Result<StationResponseBean>() { };
        new SearchTask(all).exe();
        await(all);
        assertTrue(all.onMain);
        List<StationDataBean> stations = all.data.getComponents().get(0).getData();
        // The backend returns six stations in the first component. Each station must be no farther
        // than the next one, and the last must lie within the requested radius of 30.
        assertEquals(6, stations.size());
        for (int i = 1; i < stations.size(); i++) {
            assertTrue(stations.get(i - 1).getDistance() <= stations.get(i).getDistance());
        }
        assertTrue(stations.get(stations.size() - 1).getDistance() <= 30);

        Result<StationResponseBean> slow = new Result<StationResponseBean>() { };
        // The "slow" tag narrows the same search to three stations, the first of which has slow
        // chargers.
        new SearchTask(slow, "slow").exe();
        await(slow);
        List<StationDataBean> slowStations = slow.data.getComponents().get(0).getData();
        assertEquals(3, slowStations.size());
        assertTrue(slowStations.get(0).getSlowChargeNum() > 0);
    }

    @Test
    public void backendErrorReachesOnErrorWithItsMessage() throws Exception {
        Result<StationResponseBean> result = new Result<StationResponseBean>() { };
        // Only the path is overridden. The detail endpoint receives search parameters without a
        // station id and answers with code 40004 and a "no station" message, which must reach
        // onError on the main looper.
        new SearchTask(result) {
            @Override
            public String getApi() {
                return "/station-api/station/getoneinfo";
            }
        }.exe();
        await(result);
        assertNull(result.data);
        assertEquals(40004, result.code);
        assertTrue(result.error.startsWith("no station"));
        assertTrue(result.onMain);
    }

    /** A detail query as the home page's detail task sends it: the raw reply, unparsed. */
    static class DetailTask extends APIBaseTask<String> implements IgnoreParseResult {
        DetailTask(AbsProCallback<String> callback) {
            super(callback, ApiType.GET);
        }

        @Override
        public void onSetupParams(Object... params) {
            // The station id comes from the first exe() argument, so this task must always be
            // given one.
            put("fullstationid", params[0]);
        }

        @Override
        public String getApi() {
            return "/station-api/station/getoneinfo";
        }
    }

    @Test
    public void ignoreParseResultTaskGetsTheRawReply() throws Exception {
        Result<String> result = new Result<String>() { };
        new DetailTask(result).exe("st-1003");
        await(result);
        // With IgnoreParseResult, the callback receives the reply body as a string starting with
        // status 10000, including the station name exactly as the backend sends it.
        assertTrue(result.data, result.data.startsWith("{\"status\":10000"));
        assertTrue(result.data, result.data.contains("黄龙体育中心慢充站"));
    }

    @Test
    public void cancellingByTagEndsTheCallWithoutAnError() throws Exception {
        final boolean[] cancelled = {false};
        Result<StationResponseBean> result = new Result<StationResponseBean>() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
                // done is set here because the default cancel path would otherwise never stop
                // await.
                done = true;
            }
        };
        Object page = new Object();
        new SearchTask(result).setTag(page).exe();
        // The cancel runs right after exe() and before the looper is idled. Cancelling by tag
        // should end in onCancel with no error reported.
        com.core.network.ApiCallManager.get().cancel(page);
        await(result);
        assertTrue(cancelled[0]);
        assertNull(result.error);
    }

    @Test
    public void imageUploadIsSignedOverTheBytesItSends() throws Exception {
        // A short fixed byte array used as the upload body.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
        Request[] sent = new Request[1];
        // newBuilder() copies the loader's interceptors and addInterceptor appends after them.
        // This interceptor therefore sees the request as the earlier ones left it, and answers 200
        // itself so nothing reaches the server.
        OkHttpClient client = new OilLazyClientLoader().newBuilder().addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(null, "")).build();
        }).build();
        String url = LocalServer.base() + "/upload";
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("image/png"), image)).build()).execute().close();

        // The expected wsgsig is computed by the same SecurityWrapper over the URL and the exact
        // body bytes.
        assertEquals(SecurityWrapper.doSign(SecurityWrapper.prepareSign(url, image)), sent[0].header("wsgsig"));
    }

    @Test
    public void stoppedServerGivesNetworkError() throws Exception {
        // Points the API domain at an address with nothing listening, so the call fails at the
        // network level.
        System.setProperty(ApiUrlFactory.LOCAL_API_DOMAIN, LocalServer.closedAddress());
        Result<StationResponseBean> result = new Result<StationResponseBean>() { };
        new SearchTask(result).exe();
        await(result);
        // A connection failure maps to APICode.NOT_DEFINED_ERROR with a non-null message, not to a
        // backend status code.
        assertEquals(APICode.NOT_DEFINED_ERROR, result.code);
        assertNotNull(result.error);
    }
}
