/*
 * Wraps the CollectionManager singleton for favourite points of interest. init configures it with
 * provider ids and forwards its successful list loads to a caller's listener. The status methods
 * turn its isCollected code into the STATE_ constants. requestPoiCollect adds or deletes a
 * favourite and maps the server code to success or failure. refreshCollections and
 * removeCollectedPoi keep star markers on an IMap in step with the collection list, finding them
 * by MARKER_TAG_PREFIX plus the poi id among the map's other elements.
 */
package com.didi.nav.driving.sdk.entrance;

import android.content.Context;
import android.text.TextUtils;

import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.UserInfoCallback;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.params.SugAddressManagerCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public class CollecttionAbility {
    private static final String TAG = "CollecttionAbility";
    /**
     * 成功
     */
    public static final int ERR_OK = 0;
    /**
     * 超出限制
     */
    public static final int ERR_OVER_LIMIT = 14;
    /**
     * 已经添加过
     */
    public static final int ERR_ALREADY_ADD = 15;
    /**
     * 其他错误
     */
    public static final int ERR_OTHERS = Integer.MIN_VALUE;

    /**
     * 未收藏状态
     */
    public static final int STATE_UNCOLLECTED = 0;
    /**
     * 已收藏状态
     */
    public static final int STATE_COLLECTED = 1;
    /**
     * 未知状态
     */
    public static final int STATE_UNKNOWN = 2;

    /**
     * map marker tag前缀
     */
    private static final String MARKER_TAG_PREFIX = "MARKER_COLLECTION_";

    public static void init(Context context, IHttpListener<List<RpcPoi>> callback) {
        // The caller's listener is held weakly, so this registration does not keep it alive; once
        // it is collected, loads are simply not forwarded.
        final WeakReference<IHttpListener> wrfListener = new WeakReference<>(callback);

        // A null context skips configuring the manager entirely.
        if (context != null) {
            // Only successful loads are forwarded to the caller's listener.
            CollectionParams params = new CollectionParams(0,
                    true, SelfDrivingProvider.getBaseProvider().getProductId(),
                    SelfDrivingProvider.getBaseProvider().getAccKey(),
                    new UserInfoCallback(), new SugAddressManagerCallback(),
                    new IHttpListener<List<RpcPoi>>() {
                        @Override
                        public void onSuccess(List<RpcPoi> data) {
                            IHttpListener listener = wrfListener.get();
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFail(IOException e) {

                        }
                    });
            CollectionManager.Companion.getInstance().init(context, params);
        }
    }

    /**
     * 查询Poi收藏状态
     * @param info poi
     * @return true表示收藏
     */
    public static boolean checkPoiCollected(PoiInfo info) {
        return getPoiCollectStatus(info) == STATE_COLLECTED;
    }

    /**
     * 查询Poi收藏状态
     * @param rpcPoi poi
     * @return true表示收藏
     */
    public static boolean checkPoiCollected(RpcPoi rpcPoi) {
        return getPoiCollectStatus(rpcPoi) == STATE_COLLECTED;
    }

    /**
     * 查询Poi收藏状态
     * @param poiId poiId
     * @return true表示收藏
     */
    public static boolean checkPoiCollected(String poiId) {
        return getPoiCollectStatus(poiId) == STATE_COLLECTED;
    }

    /**
     * 查询Poi收藏状态
     * @param info poiInfo
     * @return 0 未收藏 1 已收藏 2 未知状态
     */
    public static int getPoiCollectStatus(PoiInfo info) {
        // A null PoiInfo, RpcPoi, base_info or id yields STATE_UNKNOWN, never STATE_UNCOLLECTED.
        if (info != null) {
            return getPoiCollectStatus(info.id);
        }
        return STATE_UNKNOWN;
    }

    /**
     * 查询Poi收藏状态
     * @param rpcPoi rpcPoi
     * @return 0 未收藏 1 已收藏 2 未知状态
     */
    private static int getPoiCollectStatus(RpcPoi rpcPoi) {
        if (rpcPoi != null && rpcPoi.base_info != null) {
            return getPoiCollectStatus(rpcPoi.base_info.poi_id);
        }
        return STATE_UNKNOWN;
    }

    /**
     * 查询Poi收藏状态
     * @param poiId poiId
     * @return 0 未收藏 1 已收藏 2 未知状态
     */
    private static int getPoiCollectStatus(String poiId) {
        if (poiId != null) {
            // Manager codes 0 and 1 map to uncollected and collected. Any other code becomes
            // STATE_UNKNOWN, so checkPoiCollected returns false for it.
            int state = CollectionManager.Companion.getInstance().isCollected(poiId);

            switch (state) {
                case 0:
                    return STATE_UNCOLLECTED;
                case 1:
                    return STATE_COLLECTED;
                default:
                    return STATE_UNKNOWN;
            }
        }

        return STATE_UNKNOWN;
    }

    /**
     * 发起Poi收藏请求
     * @param info 要收藏或取消收藏的poi
     * @param isCollect true 收藏
     * @param callback 操作回调
     */
    public static void requestPoiCollect(final PoiInfo info, boolean isCollect, final IPoiCollectCallback callback) {
        // info and callback are used without null checks. Adding sends info.rpcPoi, while deleting
        // sends info.id.
        if (isCollect) {
            CollectionManager.Companion.getInstance().addCollectionPoi(info.rpcPoi, new IHttpListener<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // ERR_ALREADY_ADD counts as success. For example, result 15 calls onSuccess,
                    // while 14 calls onFail with code 14 and message "code=14".
                    if (result == ERR_OK || result == ERR_ALREADY_ADD) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFail(info, result, "code=" + result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // A network failure reports ERR_OTHERS with the exception's message.
                    callback.onFail(info, ERR_OTHERS, e.getMessage());
                }
            });
        } else {
            CollectionManager.Companion.getInstance().deleteCollectionPoiById(info.id, new IHttpListener<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // Deleting accepts only ERR_OK; every other code goes to onFail.
                    if (result == ERR_OK) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFail(info, result, "code=" + result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    callback.onFail(info, ERR_OTHERS, e.getMessage());
                }
            });
        }
    }

    /**
     * 刷新收藏点在地图上的显示
     * @param context context
     * @param map 导航场景地图
     * @param listener 收藏点marker点击回调
     */
    public static void refreshCollections(Context context, IMap map, OnMapMarkerClickListener listener) {
        if (context == null || map == null) {
            return;
        }

        List<RpcPoi> collectionList = CollectionManager.Companion.getInstance().getCollectionList();
        // With no favourites, every marker carrying the collection prefix is removed and the
        // adding step is skipped.
        if (CollectionUtil.isEmpty(collectionList)) {
            // remove all collection marker on map
            Set<String> cache = map.getElementCache().getAll().keySet();
            for (String key : cache) {
                if (key != null && key.startsWith(MARKER_TAG_PREFIX)) {
                    map.removeMarker(key);
                }
            }

            return;
        }

        // add collection markers not displayed on map
        for (int i = collectionList.size() - 1; i >= 0; i--) {
            RpcPoi item = collectionList.get(i);
            if (item != null && item.base_info != null && item.base_info.poi_id != null) {
                String key = MARKER_TAG_PREFIX + item.base_info.poi_id;
                if (!map.getElementCache().contains(key)) {
                    map.addMarker(context, key, item.base_info.lat, item.base_info.lng,
                            0.5f, 0.5f, 10, R.drawable.selfdriving_collected_poi_star, listener, item);
                }
            }
        }

        // remove collection marker not in collection list
        Set<String> cache = map.getElementCache().getAll().keySet();
        // Keys of current favourites are taken out of the cached key set, so the prefixed keys
        // left over belong to points no longer collected.
        for (RpcPoi item : collectionList) {
            if (item != null && item.base_info != null && item.base_info.poi_id != null) {
                cache.remove(MARKER_TAG_PREFIX + item.base_info.poi_id);
            }
        }


        // Those leftover prefixed keys are stale markers and are removed; keys without the prefix
        // are left alone.
        for (String key : cache) {
            if (key != null && key.startsWith(MARKER_TAG_PREFIX)) {
                map.removeMarker(key);
            }
        }
    }

    /**
     * 去除地图上展示的所有收藏点
     * @param map 导航场景地图
     */
    public static void removeCollectedPoi(IMap map) {
        if (map != null) {
            Set<String> cache = map.getElementCache().getAll().keySet();
            for (String key : cache) {
                // Only keys with the collection prefix are removed, leaving other map elements in
                // place.
                if (!TextUtils.isEmpty(key) && key.startsWith(MARKER_TAG_PREFIX)) {
                    map.removeMarker(key);
                }
            }
        }
    }

    /**
     * 收藏代理回调
     */
    public interface IPoiCollectCallback {
        /**
         * errorCode is the server result code, or ERR_OTHERS on a network failure; errorMsg is
         * "code=N" or the exception message.
         */
        void onFail(PoiInfo info, int errorCode, String errorMsg);
        void onSuccess(PoiInfo info);
    }
}
