/*
 * Loads and shows the charging-station list for the upper part of a home screen, and checks a
 * user's charge and occupy orders. The presenter keeps the query state in fields: coordinates,
 * search pre-word, filter labels, sort type and big-filter index. It turns that state into
 * StationListTask requests and pushes the results to the IHomeUpperLayout view. When location or
 * login completes, initData either resets the filters and loads the list at once (logged out), or
 * fetches sort types first and then filter labels and the list (logged in). fetchStationListData
 * shows loading and reports to the list listener, while scrollFetchStationListData keeps one
 * cancellable call and reports to the sliding-update listener.
 */
package com.garmetro.charge.presenters;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.core.network.api.ApiCall;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.garmetro.charge.api.task.ChargeValidateTask;
import com.garmetro.charge.api.task.OccupyValidateTask;
import com.garmetro.charge.api.task.SortTypeTask;
import com.garmetro.charge.api.task.StationFilterLabelTask;
import com.garmetro.charge.api.task.StationListTask;
import com.garmetro.charge.interfaces.IHomeUpperLayout;
import com.garmetro.charge.interfaces.IHomeUpperPresenter;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.OccupyValidateBean;
import com.garmetro.charge.model.OrderValidateBean;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.model.StationResponseBean;
import com.garmetro.charge.utils.ThanosDataPreloadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class HomeUpperPresenter implements IHomeUpperPresenter {

    /**
     * View that every callback writes to; it is set once in the constructor and used without null
     * checks.
     */
    private IHomeUpperLayout mIHomeUpperLayout;

    /**
     * Coordinates of the last search, or of the last answered scroll fetch; 0 means unset, so
     * request building leaves that coordinate out.
     */
    private double mCurrentLat = 0;
    private double mCurrentLng = 0;

    /**
     * Holds only the in-flight scroll fetch; it is null once that fetch answers or is cancelled,
     * so a newer scroll fetch can cancel an older one.
     */
    private ApiCall mListDataApiCall;
    /**
     * Big-filter entries with the local default entry at index 0; mBigFilterSelectedIndex indexes
     * into this list.
     */
    private List<StationFilterBean.FilterLabelDTO> mBigFilterLabelList;
    /**
     * Sort options from the server; triggerFilterLabelChanged maps a position in this list to a
     * sort type.
     */
    private List<SortTypeBean.SortTypesDTO> mSortTypeList;

    /**
     * Receives the results of fetchStationListData, while mOnSlidingUpdateListener receives the
     * results of scroll fetches.
     */
    private OnStationListDataResponseListener mOnStationListDataResponseListener;
    private OnStationListDataResponseListener mOnSlidingUpdateListener;

    /**
     * Upper limit on how many stations have their details prefetched after each list response.
     */
    private static final int STATION_BEAN_NUM = 5;

    public static final int LABEL_TYPE_IMAGE = 2;

    private String mPreWord = "";   // 搜索栏预搜索的关键字
    private Set<String> mFilterLabels = new HashSet<>();   // 对外将高低频数据进行组装
    /**
     * A value of 0 sends no "type" parameter.
     */
    private int mSortType; // 当前选中的排序项
    private int mBigFilterSelectedIndex = 0;    // 大筛选选中的位置

    /**
     * While true, a failed list fetch keeps the current list instead of clearing it; any answer to
     * fetchStationListData resets it.
     */
    private boolean isAutoRefresh = false;

    public HomeUpperPresenter(IHomeUpperLayout iHomeUpperLayout) {
        mIHomeUpperLayout = iHomeUpperLayout;
    }

    @Override
    public void onLocationComplete() {
        initData();
    }

    @Override
    public void onLoginComplete() {
        initData();
    }

    /**
     * Coordinates are compared exactly, so any change at all, even a tiny one, starts a scroll
     * fetch.
     */
    public void triggerSlidingUpdateOperation(double lat, double lng) {
        if (mCurrentLat != lat || mCurrentLng != lng) {
            scrollFetchStationListData(lat, lng);
        }
    }

    public void cancelScrollFetch() {
        if(mListDataApiCall != null) {
            mListDataApiCall.cancel();
            mListDataApiCall = null;
        }
    }

    /**
     * 距离当前地点大于1公里
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 结果
     */
    public boolean isBeyonddistance(double latitude, double longitude) {
        // If either stored coordinate is 0, there is no reference point, so the method returns
        // true and the caller treats the position as far away.
        if (mCurrentLat != 0 && mCurrentLng != 0) {
            return DIDILocation.distanceBetween(mCurrentLng, mCurrentLat, longitude, latitude) > 1000;
        }
        return true;
    }

    /**
     * 设置滑动更新监听
     * @param onSlidingUpdateListener 滑动更新结果回调
     */
    public void setmOnSlidingUpdateListener(OnStationListDataResponseListener onSlidingUpdateListener) {
        mOnSlidingUpdateListener = onSlidingUpdateListener;
    }


    /**
     * null and "" count as equal, and the comparison ignores case, so "Mall" after "mall" starts
     * no request; any other change stores the word and reloads.
     */
    @Override
    public void triggerPreWordsAction(String words) {
        // 如果和之前的pre word是一样的
        if (TextUtils.isEmpty(mPreWord) && TextUtils.isEmpty(words) || !TextUtils.isEmpty(mPreWord) && !TextUtils.isEmpty(words) && mPreWord.equalsIgnoreCase(words)) {
            return;
        }

        mPreWord = words;
        fetchStationListData();
    }

    @Override
    public void triggerSearchLocationActionAndPreWords(double lat, double lng, String words) {
        // The method returns early only when both coordinates and the word are unchanged; the same
        // word at a new point still reloads. The coordinates are stored before fetching, unlike
        // the scroll path.
        if (mCurrentLat == lat && mCurrentLng == lng &&
                (TextUtils.isEmpty(mPreWord) && TextUtils.isEmpty(words) || !TextUtils.isEmpty(mPreWord) && !TextUtils.isEmpty(words) && mPreWord.equalsIgnoreCase(words))) {
            return;
        }

        mCurrentLat = lat;
        mCurrentLng = lng;

        mPreWord = words;

        // 触发更新操作
        fetchStationListData();
    }

    @Override
    public void scrollLocationActionAndPreWords(double lat, double lng, String words) {
        if (mCurrentLat == lat && mCurrentLng == lng &&
                (TextUtils.isEmpty(mPreWord) && TextUtils.isEmpty(words) || !TextUtils.isEmpty(mPreWord) && !TextUtils.isEmpty(words) && mPreWord.equalsIgnoreCase(words))) {
            // The loading indicator is hidden even though nothing is fetched.
            mIHomeUpperLayout.hideLoading();
            return;
        }

        // The coordinates are not stored here; scrollFetchStationListData stores lat and lng only
        // once its request answers.
        mPreWord = words;

        // 触发更新操作
        scrollFetchStationListData(lat, lng);
    }

    @Override
    public void triggerFilterLabelChanged(Set<String> bottomLabels, Set<String> topPPLabels, int big, int sort) {
        // 大筛选
        if (mBigFilterLabelList != null && mBigFilterLabelList.size() > big && big != mBigFilterSelectedIndex) {
            mBigFilterSelectedIndex = big;
        }

        // 排序具体值 获取
        if (mSortTypeList != null && mSortTypeList.size() > sort && mSortTypeList.get(sort).getType() != mSortType) {
            mSortType = mSortTypeList.get(sort).getType();
        }

        // 组装筛选条件
        mFilterLabels.clear();
        // Both sets must be non-null, because addAll throws on a null argument; the old labels are
        // replaced, not merged, and duplicates collapse.
        mFilterLabels.addAll(bottomLabels);
        mFilterLabels.addAll(topPPLabels);

        // 触发更新操作
        fetchStationListData();
    }

    @Override
    public void triggerFilterLabelChanged(Set<String> bottomLabels, Set<String> labels) {
        mFilterLabels.clear();
        mFilterLabels.addAll(bottomLabels);
        mFilterLabels.addAll(labels);
        // 触发更新操作
        fetchStationListData();
    }

    @Override
    public void clearSearchPreWords() {
        // Only clears the state; the next fetch, whatever starts it, sends no pre-word.
        mPreWord = "";
    }

    @Override
    public void clearSearchLocation() {
        // After this, requests omit userlat/userlng and isBeyonddistance returns true.
        mCurrentLat = 0;
        mCurrentLng = 0;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // 先获取筛选标签
        if (LoginController.getInstance().isLoginNow()) {
            // When logged in, the whole chain starts here: fetchSortTypeData then runs the
            // filter-label fetch and the list fetch.
            mIHomeUpperLayout.setTopFilterVisible(true);
            fetchSortTypeData();
        } else {
            mIHomeUpperLayout.setTopFilterVisible(false);

            // 未登录时恢复默认筛选条件
            mFilterLabels.clear();
            mSortType = 0;
            mBigFilterSelectedIndex = 0;

            fetchStationListData();
        }

    }

    /**
     * 获取新的筛选信息
     */
    private void fetchFilterLabelData() {
        // The local "all stations" entry always sits at index 0, so the server's own big filters
        // start at index 1.
        StationFilterBean.FilterLabelDTO defaultBigFilterLabelDTO = new StationFilterBean.FilterLabelDTO();
        defaultBigFilterLabelDTO.setMaterialId(0);
        defaultBigFilterLabelDTO.setName("全部站");

        new StationFilterLabelTask(new AbsProCallback<StationFilterBean>() {
            @Override
            public void onSuccess(StationFilterBean stationFilterListBeans) {
                List<StationFilterBean.FilterLabelDTO> bigFilterLabels = new ArrayList<>();
                List<StationFilterBean.FilterLabelDTO> smallFilterLabels = new ArrayList<>();
                List<StationFilterBean.FilterComponentDTO> ppLabels = new ArrayList<>();

                bigFilterLabels.add(defaultBigFilterLabelDTO);  // 默认大筛选添加

                if (stationFilterListBeans != null) {
                    // Only the first group of big filters is read; the guards make a missing or
                    // empty group leave just the default entry.
                    if (stationFilterListBeans.getBigFilter() != null && stationFilterListBeans.getBigFilter().size() > 0 && stationFilterListBeans.getBigFilter().get(0).getFilterLabelDTOList() != null) {
                        bigFilterLabels.addAll(stationFilterListBeans.getBigFilter().get(0).getFilterLabelDTOList());
                    }

                    if (stationFilterListBeans.getSmallFilter() != null && stationFilterListBeans.getSmallFilter().size() > 0 && stationFilterListBeans.getSmallFilter().get(0).getFilterLabelDTOList() != null) {
                        // The small-filter list is taken from the response as it is, not copied
                        // into the empty list made above.
                        smallFilterLabels = stationFilterListBeans.getSmallFilter().get(0).getFilterLabelDTOList();
                    }

                    ppLabels = stationFilterListBeans.getPopFilter();
                }

                // Stored so that concatGuildTagKeys and triggerFilterLabelChanged can resolve the
                // selected big-filter index.
                mBigFilterLabelList = bigFilterLabels;

                // 大筛选数据
                mIHomeUpperLayout.setBigFilterLabels(bigFilterLabels);
                // 底部筛选数据
                mIHomeUpperLayout.setSmallFilterLabels(smallFilterLabels);
                // PP数据
                mIHomeUpperLayout.setPopFilterLabels(ppLabels);
            }

            @Override
            public void onError(String msg, int netCode) {
                super.onError(msg, netCode);

                // On error the view gets three empty lists, without the default entry, and
                // mBigFilterLabelList keeps its previous value.
                List<StationFilterBean.FilterLabelDTO> bigFilterLabels = new ArrayList<>();
                List<StationFilterBean.FilterLabelDTO> smallFilterLabels = new ArrayList<>();
                List<StationFilterBean.FilterComponentDTO> ppLabels = new ArrayList<>();

                // 大筛选数据
                mIHomeUpperLayout.setBigFilterLabels(bigFilterLabels);
                // 底部筛选数据
                mIHomeUpperLayout.setSmallFilterLabels(smallFilterLabels);
                // PP数据
                mIHomeUpperLayout.setPopFilterLabels(ppLabels);
            }
        }).exe();
    }


    /**
     * 获取排序标签
     */
    private void fetchSortTypeData() {
        new SortTypeTask(new AbsProCallback<SortTypeBean>() {
            @Override
            public void onSuccess(SortTypeBean sortTypeBean) {
                if (sortTypeBean != null) {
                    mSortTypeList = sortTypeBean.getSortTypes();
                    if (mSortTypeList != null && mSortTypeList.size() > 0) {
                        // The first sort option becomes the active sort type, so the first list
                        // request uses it.
                        mSortType = mSortTypeList.get(0).getType();
                    }
                    // 排序标签
                    mIHomeUpperLayout.setSortLabels(sortTypeBean.getSortTypes());
                }
                // Both the success and error paths continue the chain. The label and list requests
                // run independently, so the list may be requested before big-filter labels arrive
                // and then carries no big-filter key.
                fetchFilterLabelData();
                fetchStationListData();
            }

            @Override
            public void onError(String msg, int netCode) {
                super.onError(msg, netCode);

                // 不管上一步结果如何都继续获取电站列表。
                fetchFilterLabelData();
                fetchStationListData();
            }
        }).exe();

    }

    /**
     * 获取当前地点 列表数据
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void scrollFetchStationListData(double lat, double lng) {
        JSONObject params = new JSONObject();
        try {
            // A zero sort type and zero coordinates are left out of the parameters; a put failure
            // is ignored and the request still goes out.
            if (mSortType != 0) {
                params.put("type", mSortType);
            }
            params.put("guideTagKeys", concatGuildTagKeys());
            if (lat != 0) {
                params.put("userlat", lat);
            }
            if (lng != 0) {
                params.put("userlng", lng);
            }
        } catch (Exception e) {
        }

        // Cancels any older scroll request so that only the newest viewport's response reaches the
        // view.
        if(mListDataApiCall != null) {
            mListDataApiCall.cancel();
        }

        mListDataApiCall = new StationListTask(new AbsProCallback<StationResponseBean>() {
            @Override
            public void onSuccess(StationResponseBean stationResponseBean) {
                // The coordinates are committed on both success and error, so
                // triggerSlidingUpdateOperation compares against the last point that was answered.
                mListDataApiCall = null;
                mCurrentLat = lat;
                mCurrentLng = lng;
                mIHomeUpperLayout.setStationListData(stationResponseBean, null);

                // 滑动更新的逻辑
                if (mOnSlidingUpdateListener != null) {
                    // new Handler() binds to the calling thread's looper, so the listener runs
                    // after this callback returns and after the view has the new data.
                    new Handler().post(() -> mOnSlidingUpdateListener.onSuccess(stationResponseBean));
                }
                // Prefetches details for the first few stations in the response.
                fetchStationDetailInfo(stationResponseBean);
            }

            @Override
            public void onError(String msg, int netCode) {
                super.onError(msg, netCode);

                // On error the view's list is left as it is; only the sliding listener hears about
                // the failure.
                mListDataApiCall = null;
                mCurrentLat = lat;
                mCurrentLng = lng;

                // 滑动更新，异常时上抛
                if (mOnSlidingUpdateListener != null) {
                    new Handler().post(() -> mOnSlidingUpdateListener.onError(msg, netCode));
                }
            }
        }, params).exe();
    }

    /**
     * 获取站列表数据
     */
    private void fetchStationListData() {
        // Every showLoading here is matched by hideLoading in both callbacks below.
        mIHomeUpperLayout.showLoading();
        JSONObject params = new JSONObject();
        try {
            if (mSortType != 0) {
                params.put("type", mSortType);
            }
            params.put("guideTagKeys", concatGuildTagKeys());
            if (mCurrentLat != 0) {
                params.put("userlat", mCurrentLat);
            }
            if (mCurrentLng != 0) {
                params.put("userlng", mCurrentLng);
            }
        } catch (Exception e) {
            // A failed put is only logged; the request is still sent with whatever parameters were
            // added.
            Log.e("fetchStationListData", e.getMessage());
        }

        // Drops any pending scroll fetch so a late scroll response cannot overwrite this list;
        // this request is not kept in mListDataApiCall.
        cancelScrollFetch();

        new StationListTask(new AbsProCallback<StationResponseBean>() {
            @Override
            public void onSuccess(StationResponseBean stationResponseBean) {

                isAutoRefresh = false;
                mIHomeUpperLayout.hideLoading();

                // The view receives the list response itself, with null as the second argument.
                mIHomeUpperLayout.setStationListData(stationResponseBean, null);
                // Prefetches details for the first few stations, as the scroll path does.
                fetchStationDetailInfo(stationResponseBean);

                if (mOnStationListDataResponseListener != null) {
                    new Handler().post(() -> mOnStationListDataResponseListener.onSuccess(stationResponseBean));
                }
            }

            @Override
            public void onError(String msg, int netCode) {
                super.onError(msg, netCode);

                mIHomeUpperLayout.hideLoading();

                // A failed automatic refresh keeps the current list and does not notify the
                // listener.
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    return;
                }

                // For a failure the user started, the list is cleared by passing null and the
                // error is posted to the listener.
                mIHomeUpperLayout.setStationListData(null, null);
                if (mOnStationListDataResponseListener != null) {
                    new Handler().post(() -> mOnStationListDataResponseListener.onError(msg, netCode));
                }
            }
        }, params).exe();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    /**
     * Builds the "guideTagKeys" array in this order: the selected big-filter key, then the labels
     * in HashSet order, then the pre-word. For example, key "fast", labels {"free"} and word
     * "mall" give ["fast", "free", "mall"]. Entries with an empty key are skipped.
     */
    private String[] concatGuildTagKeys() {
        List<String> labelList = new ArrayList<>();
        // 大筛选
        if (mBigFilterLabelList != null && mBigFilterLabelList.size() > mBigFilterSelectedIndex) {
            if (!TextUtils.isEmpty(mBigFilterLabelList.get(mBigFilterSelectedIndex).getGuideTagKey())) {
                labelList.add(mBigFilterLabelList.get(mBigFilterSelectedIndex).getGuideTagKey());
            }
        }

        // 底部PP筛选
        for (String str : mFilterLabels) {
            labelList.add(str);
        }

        // 预搜索
        if (!TextUtils.isEmpty(mPreWord)) {
            labelList.add(mPreWord);
        }

        return labelList.toArray(new String[labelList.size()]);
    }

    public void setOnStationListDataResponseListener(OnStationListDataResponseListener onStationListDataResponseListener) {
        mOnStationListDataResponseListener = onStationListDataResponseListener;
    }

    /**
     * Chains the charge-order check and then the occupy check, and hands both results to one
     * listener call; a null listener makes the whole method do nothing.
     */
    @Override
    public void refreshChargeAndOccupyOrderStatus(OnRefreshOrderAndOccupyListener onRefreshOrderAndOccupyListener) {

        if (onRefreshOrderAndOccupyListener == null) {
            return;
        }

        if (LoginController.getInstance().isLoginNow()) {
            new ChargeValidateTask(new AbsProCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    OrderValidateBean orderValidateBean = null;
                    try {
                        // A response containing "\"data\":null" is not parsed. A missing key
                        // throws, is caught, and leaves the bean null, so the chain still
                        // continues.
                        if (!TextUtils.isEmpty(result) && !result.contains("\"data\":null")) {
                            JSONObject jsObject = new JSONObject(result);
                            JSONObject data = jsObject.getJSONObject("data");
                            orderValidateBean = new OrderValidateBean(
                                    data.getString("stationId"),
                                    data.getString("chargeSeq"),
                                    data.getInt("orderStatus"),
                                    data.getInt("payStatus"),
                                    data.getDouble("didiPayment"),
                                    data.getBoolean("hasOutTradeId"),
                                    jsObject.getInt("code"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing produced a bean.
                    triggerOccupyOrderInfo(onRefreshOrderAndOccupyListener, orderValidateBean);
                }

                @Override
                public void onError(String msg, int netCode) {
                    super.onError(msg, netCode);
                    triggerOccupyOrderInfo(onRefreshOrderAndOccupyListener, null);
                }
            }).exe();
        } else {
            triggerOccupyOrderInfo(onRefreshOrderAndOccupyListener, null);
        }
    }

    /**
     * Login is checked again; when logged out, the listener gets the order bean with a null occupy
     * result without any request being made.
     */
    private void triggerOccupyOrderInfo(OnRefreshOrderAndOccupyListener onRefreshOrderAndOccupyListener, OrderValidateBean orderValidateBean) {

        if (LoginController.getInstance().isLoginNow()) {
            new OccupyValidateTask(new AbsProCallback<OccupyValidateBean>() {
                @Override
                public void onSuccess(OccupyValidateBean occupyValidateBean) {
                    onRefreshOrderAndOccupyListener.onRefreshOrderAndOccupy(orderValidateBean, occupyValidateBean);
                }

                @Override
                public void onError(String msg, int netCode) {
                    super.onError(msg, netCode);
                    onRefreshOrderAndOccupyListener.onRefreshOrderAndOccupy(orderValidateBean, null);
                }
            }).exe();
        } else {
            onRefreshOrderAndOccupyListener.onRefreshOrderAndOccupy(orderValidateBean, null);
        }
    }

    /**
     * Prefetches details for at most STATION_BEAN_NUM stations of the first component, only when
     * logged in. For example, 8 stations prefetch 5 and 3 stations prefetch 3. Any exception is
     * printed and swallowed so that showing the list is not affected.
     */
    private void fetchStationDetailInfo(StationResponseBean response) {
        try {
            if (!LoginController.getInstance().isLoginNow()
                    || response == null
                    || response.getComponents() == null
                    || response.getComponents().size() <= 0) {
                return;
            }
            StationResponseBean.ComponentsBean componentsBean = response.getComponents().get(0);
            // 只取第一个
            if (componentsBean == null || componentsBean.getData() == null || componentsBean.getData().size() <= 0) {
                return;
            }
            for (int i = 0; i < (componentsBean.getData().size() > STATION_BEAN_NUM ? STATION_BEAN_NUM : componentsBean.getData().size()); i++) {
                StationDataBean dataBean = componentsBean.getData().get(i);
                String stationId = dataBean.getFullStationId();
                ThanosDataPreloadManager.fetchStationDetail(stationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both the list-fetch listener and the sliding-update listener; both are called
     * through a Handler post.
     */
    public interface OnStationListDataResponseListener {
        void onSuccess(StationResponseBean stationResponseBean);

        void onError(String msg, int netCode);
    }

    /**
     * Either argument can be null when its request failed, could not be parsed, or the user is not
     * logged in.
     */
    public interface OnRefreshOrderAndOccupyListener {
        void onRefreshOrderAndOccupy(OrderValidateBean orderValidateBean, OccupyValidateBean occupyValidateBean);
    }

}
