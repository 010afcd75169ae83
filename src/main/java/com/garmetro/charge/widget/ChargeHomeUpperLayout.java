/*
 * Shows the station list at the top of the charging home screen. The layout binding is inflated on
 * construction, and each call to setStationListData switches between the list and an empty state,
 * using a station response and an optional banner resource. The binding is kept in a static field,
 * so setStationListData, setOnScrollListener and the static RecyclerViewIsScroll all act on the
 * views of the most recently constructed instance. Raw touches on the list go to an optional
 * listener. When interception is on, an item touch listener takes over the lift of a finger that
 * has moved, so a drag does not end as a tap on a row.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.databinding.LayoutHomeUpperBinding;
import com.garmetro.charge.model.ListResourceBean;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.model.StationResponseBean;
import com.garmetro.charge.widget.adapter.ConsistencyLinearLayout;
import com.garmetro.charge.widget.adapter.HomeStationListItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChargeHomeUpperLayout extends LinearLayout {
    private @NonNull
    RecyclerView mStationRv;
    private @NonNull
    LinearLayout mEmptyLayout;
    private @NonNull
    RelativeLayout mLocationGuideRl;
    private @NonNull
    Button mGotoSettingBtn;
    private @NonNull
    Button btRefresh;
    /**
     * Rebuilt by every setStationListData call: an optional banner item first, then the stations;
     * the adapter is handed this same list object.
     */
    private List<StationDataBean> mStationFullList = new ArrayList<>();
    private HomeStationListItemAdapter mHomeStationListItemAdapter;
    /**
     * Stays true until the first non-empty list arrives, and decides whether the empty state still
     * offers the refresh button.
     */
    private boolean firstRefresh = true;
    /**
     * Defaults to true and only changes when a non-null response is received.
     */
    private boolean oldUser = true;
    private boolean interceptEvents = false;
    /**
     * Static, so constructing a second instance replaces the binding every other instance writes
     * through.
     */
    public static LayoutHomeUpperBinding mHomeUpperBinding;

    public ChargeHomeUpperLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChargeHomeUpperLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeHomeUpperLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Button getBtRefresh() {
        return btRefresh;
    }

    private void initView() {
        mHomeUpperBinding = LayoutHomeUpperBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Returns false, so the RecyclerView still scrolls and dispatches normally after the
        // listener has seen the event.
        mHomeUpperBinding.stationListRv.setOnTouchListener((v, event) -> {
            if (mOnStationListTouchListener != null) {
                this.mOnStationListTouchListener.onStationListTouch(v, event);
            }
            return false;
        });
        mLocationGuideRl = mHomeUpperBinding.rlLocationGuide;
        mStationRv = mHomeUpperBinding.stationListRv;
        mEmptyLayout = mHomeUpperBinding.emptyLayout;
        mGotoSettingBtn = mHomeUpperBinding.btGotoSetting;
        btRefresh = mHomeUpperBinding.btRefresh;
        mStationRv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            public float x1;
            public float y1;
            public float x2;
            public float y2;
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The down position is always recorded, even with interception off, so a later
                // enabled check compares against the real start of the gesture.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = e.getX();
                    y1 = e.getY();
                }
                if (e.getAction() == MotionEvent.ACTION_UP && interceptEvents) {
                    x2 = e.getX();
                    y2 = e.getY();
                    // 手指移动超过 6 像素时拦截抬起事件
                    if (!(Math.abs(x1 - x2) <= 6) || !(Math.abs(y1 - y2) <= 6)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    public void setInterceptEvents(boolean interceptEvents) {
        this.interceptEvents = interceptEvents;
    }

    public void setStationListData(StationResponseBean stationDataList, ListResourceBean.ResourcesDTO resourcesDTO) {
        // Clearing first means a null response with no banner ends in the empty state rather than
        // leaving old rows.
        mStationFullList.clear();
        if (resourcesDTO != null && resourcesDTO.getMaterial() != null) {
            // The banner row is added only when both image and URL are non-empty; it is a
            // StationDataBean carrying only a resource.
            if (!TextUtils.isEmpty(resourcesDTO.getMaterial().getImg()) && !TextUtils.isEmpty(resourcesDTO.getMaterial().getUrl())) {
                StationDataBean.ResourceDTO resource = new StationDataBean.ResourceDTO();
                resource.setUrl(resourcesDTO.getMaterial().getUrl());
                resource.setImage(resourcesDTO.getMaterial().getImg());
                StationDataBean head = new StationDataBean();
                head.setResource(resource);
                mStationFullList.add(head);
            }
        }
        StationResponseBean.TopRecommendTitleBean topRecommendTitleBean = null;
        if (stationDataList != null) {
            oldUser = stationDataList.isOldUser();
            List<StationResponseBean.ComponentsBean> components = stationDataList.getComponents();
            // Only the first component's data is used; any further components are ignored.
            if (components != null && components.size() > 0 && components.get(0) != null) {
                mStationFullList.addAll(components.get(0).getData());
            }
            topRecommendTitleBean = stationDataList.getTopRecommendTitle();
        }
        if (mStationFullList == null || mStationFullList.size() == 0) {
            mHomeUpperBinding.emptyLayout.setVisibility(VISIBLE);
            mHomeUpperBinding.stationListRv.setVisibility(GONE);
            mHomeUpperBinding.rlLocationGuide.setVisibility(GONE);
            // The refresh button shows only while no non-empty list has ever been loaded; after
            // one has, an empty result hides it.
            if(firstRefresh) {
                mHomeUpperBinding.btRefresh.setVisibility(VISIBLE);
            } else {
                mHomeUpperBinding.btRefresh.setVisibility(GONE);
            }
        } else {
            firstRefresh = false;
            mHomeUpperBinding.emptyLayout.setVisibility(GONE);
            mHomeUpperBinding.stationListRv.setVisibility(VISIBLE);
            mHomeUpperBinding.rlLocationGuide.setVisibility(GONE);
            // A fresh layout manager is installed on every non-empty update, which also replaces
            // any scroll lock set through RecyclerViewIsScroll.
            mHomeUpperBinding.stationListRv.setLayoutManager(new ConsistencyLinearLayout(getContext()));
            ((SimpleItemAnimator) mHomeUpperBinding.stationListRv.getItemAnimator()).setSupportsChangeAnimations(false);
            // The adapter is created once and then refreshed in place with the new list, title and
            // user flag.
            if (mHomeStationListItemAdapter == null) {
                mHomeStationListItemAdapter = new HomeStationListItemAdapter(getContext(), mStationFullList, topRecommendTitleBean, oldUser);
                mHomeUpperBinding.stationListRv.setAdapter(mHomeStationListItemAdapter);
            }else{
                mHomeStationListItemAdapter.setStationList(mStationFullList);
                mHomeStationListItemAdapter.setTopRecommendTitleBean(topRecommendTitleBean);
                mHomeStationListItemAdapter.setOldUser(oldUser);
                mHomeStationListItemAdapter.notifyDataSetChanged();;
            }
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // A null listener is ignored; each non-null call adds another listener rather than
        // replacing the previous one.
        if(listener != null) {
            mHomeUpperBinding.stationListRv.addOnScrollListener(listener);
        }
    }

    /**
     * 设置RecyclerView是否可以滑动，false，设置不能滑动，true，可以滑动
     * @param scrollable
     */
    public static void RecyclerViewIsScroll(boolean scrollable) {
        // Uses the application context; the lock holds only until setStationListData next installs
        // its own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(UIUtils.getApp()) {
            @Override   //返回传入的值，决定是否可以纵向滚动
            public boolean canScrollVertically() {
                return scrollable;
            }
        };
        mHomeUpperBinding.stationListRv.setLayoutManager(layoutManager);
    }

    public RelativeLayout getLocationGuideRl() {
        return mLocationGuideRl;
    }

    public RecyclerView getStationRv() {
        return mStationRv;
    }

    public LinearLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public Button getGotoSettingBtn() {
        return mGotoSettingBtn;
    }

    /**
     * Returns the live internal list, so callers see it cleared and refilled by the next
     * setStationListData.
     */
    public List<StationDataBean> getmStationFullList() {
        return mStationFullList;
    }

    public boolean isOldUser() {
        return oldUser;
    }

    /**
     * Gets every raw touch on the station list before the list handles it; when null, touches are
     * not forwarded.
     */
    private OnStationListTouchListener mOnStationListTouchListener;
    public interface OnStationListTouchListener {
        public void onStationListTouch(View v, MotionEvent event);
    }
}
