package com.didi.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.address.search.SearchAddressServiceLocator;
import com.didi.address.search.repository.SearchAddressRepository;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
        context = RuntimeEnvironment.getApplication();
    }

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
    public void searchListsPlacesMatchingTheWordNearbyAndAnEmptyWordShowsTheHistory() throws Exception {
        SearchAddressRepository repository = SearchAddressServiceLocator.Companion.instance()
                .getSearchRepository(context, false);
        AddressParam<Object, Object> param = new AddressParam<>();
        param.getUserInfoCallback = user("u-address");
        RpcPoiBaseInfo here = new RpcPoiBaseInfo();
        here.lat = 30.2470;
        here.lng = 120.2100; // Qianjiang New Town
        param.currentAddress = here;
        param.targetAddress = here;
        param.query = "charging";

        RpcRecSug found = await(cb -> repository.getSuggestPoiList(param, cb));
        assertEquals(ids("p1006", "p1001", "p1011"), ids(found.result));

        AtomicReference<Object> sent = new AtomicReference<>();
        com.sdk.poibase.PoiBaseApiFactory.createDidiDolphinApi(context).sendHistory(param, found.result.get(1),
                listener(sent));
        waitFor(sent);

        param.query = "";
        RpcRecSug history = await(cb -> repository.getRecommendPoiList(param, cb));
        assertEquals(ids("p1001"), ids(history.rec_list));
    }

    @Test
    public void placeSavedAsFavouriteIsListedOnReopening() throws Exception {
        CollectionManager manager = CollectionManager.Companion.getInstance();
        AddressManagerCallback managerCallback = new AddressManagerCallback() {
        };
        manager.init(context, new CollectionParams(0, false, 0, null, user("u-fav"), managerCallback, null));
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = "p1004";
        info.displayname = "Xixi Wetland Park";
        info.address = "518 Tianmushan Road";
        info.lat = 30.2700;
        info.lng = 120.0630;
        AtomicReference<Object> added = new AtomicReference<>();
        manager.addCollectionPoi(new RpcPoi(info), listener(added));
        assertEquals(0, waitFor(added));
        manager.onDestroy();

        manager.init(context, new CollectionParams(0, false, 0, null, user("u-fav"), managerCallback, null));
        AtomicReference<Object> listed = new AtomicReference<>();
        manager.getCollectionData(listener(listed));
        @SuppressWarnings("unchecked")
        List<RpcPoi> favourites = (List<RpcPoi>) waitFor(listed);
        assertEquals(ids("p1004"), ids(favourites));
        assertEquals(CollectionManager.COLLECTED, manager.isCollected("p1004"));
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

    private static RpcRecSug await(Consumer<ResultCallback<RpcRecSug>> call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug obj) {
                answer.set(obj);
            }

            @Override
            public void failure(IOException e) {
                answer.set(e);
            }
        });
        return (RpcRecSug) waitFor(answer);
    }

    private static Object waitFor(AtomicReference<Object> answer) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (answer.get() instanceof IOException) {
            throw (IOException) answer.get();
        }
        return answer.get();
    }
}
