/*
 * Shows the user's saved vehicles as a list of plate numbers and passes back, add and edit clicks
 * to a host that implements UserCarListPageListener. While attached it observes CarDataCenter. The
 * first view build reads the cached list into datas and asks for a refresh when none is cached.
 * update() later swaps in a new list and redraws the rows. The adapter is an inner class that
 * reads datas directly, so replacing that field is all a refresh needs.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.util.ApolloUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class UserCarListFragment extends Fragment implements View.OnClickListener, Observer {

    private ImageView mCarListBackBtn;
    private TextView mCarListAddBtn;
    private RecyclerView mCarListRecyclerView;
    /**
     * Set only when the host context implements UserCarListPageListener; while it is null, the
     * back, add and item clicks do nothing.
     */
    private UserCarListPageListener mListener;
    /**
     * Read directly by the inner adapter for item count, binding and click lookup; update()
     * replaces it as a whole rather than changing it in place.
     */
    private volatile List<VehicleInfo> datas;
    /**
     * Upper bound checked by the add button; onAttach replaces the 5 with
     * ApolloUtils.getMaxCarCount().
     */
    private int mMaxCarCount = 5;

    /**
     * @return {@link UserCarListFragment}
     */
    public static UserCarListFragment newInstance() {
        return new UserCarListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserCarListPageListener) {
            mListener = (UserCarListPageListener) context;
        }
        // Paired with deleteObserver in onDetach, so update() is only called while the fragment is
        // attached.
        CarDataCenter.getInstance().addObserver(this);
        mMaxCarCount = ApolloUtils.getMaxCarCount();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CarDataCenter.getInstance().deleteObserver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.selfdriving_user_car_list_fragment_layout, container,
                false);
        // The root view's id matches neither branch in onClick, so taps on empty areas of the page
        // are taken by the root and do nothing.
        rootView.setOnClickListener(this);
        mCarListBackBtn = rootView.findViewById(R.id.user_car_list_back);
        mCarListAddBtn = rootView.findViewById(R.id.user_car_list_add);
        mCarListRecyclerView = rootView.findViewById(R.id.user_car_list);
        initBtnClickListeners();
        initCarInfoList();
        return rootView;
    }

    private void initBtnClickListeners() {
        if (mCarListBackBtn != null) {
            mCarListBackBtn.setOnClickListener(this);
        }

        if (mCarListAddBtn != null) {
            mCarListAddBtn.setOnClickListener(this);
        }
    }

    private void initCarInfoList() {
        if (mCarListRecyclerView == null) {
            return;
        }
        // 1. 获取当前车辆信息
        datas = CarDataCenter.getInstance().getVehicleInfos();
        // A null list means nothing is cached yet; the fresh list reaches this page later as a
        // type-3 message in update(), which fills datas and redraws the adapter.
        if (datas == null) {
            // 历史车辆信息未拉取到，重新拉取
            CarDataCenter.getInstance().refreshVehicleInfos(getContext());
        }

        // 2. 展示历史车辆信息
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mCarListRecyclerView.setLayoutManager(lm);
        // The adapter starts from whatever datas holds now; with null datas getItemCount returns
        // 0, and the list stays empty until update() supplies one.
        MCarInfoListAdapter adapter = new MCarInfoListAdapter(getContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (mListener == null) {
                    return;
                }
                // The position indexes the same datas list the adapter bound, and the plate number
                // is what the host receives as the car's id for the edit page.
                VehicleInfo vi = datas.get(position);
                if (vi != null) {
                    mListener.onModifyCarInfo(vi.plateNo);
                }
            }
        });
        mCarListRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_car_list_add) {
            handleAddBtnClick();
        } else if (v.getId() == R.id.user_car_list_back) {
            handleBackBtnClick();
        }
    }

    private void handleBackBtnClick() {
        if (mListener != null) {
            mListener.onBackBtnClicked();
        }
    }

    private void handleAddBtnClick() {
        // Counts from CarDataCenter's current list, not from datas, and a null list counts as 0;
        // with a limit of 5, five stored cars show the warning toast and the host is not told,
        // while four let the add go ahead.
        if (getCurrentCarNum() >= mMaxCarCount) {
            SelfDrivingProvider.getToastProvider().showShortWarningToast("已达到车辆上限，请删除后重新添加");
        } else {
            if (mListener != null) {
                mListener.onAddNewCarInfo();
            }
        }
    }

    private int getCurrentCarNum() {
        int ret = 0;
        List<VehicleInfo> vs = CarDataCenter.getInstance().getVehicleInfos();
        if (vs != null) {
            ret = vs.size();
        }
        return ret;
    }

    /**
     * 页面事件监听接口
     */
    public interface UserCarListPageListener {
        /**
         * 后退按钮被点击
         */
        void onBackBtnClicked();

        /**
         * 请求添加新车辆
         */
        void onAddNewCarInfo();

        /**
         * 请求修改车辆信息
         * @param carInfoId 车牌号
         */
        void onModifyCarInfo(String carInfoId);
    }

    /**
     * Non-static inner class, so it reads the fragment's datas field directly; each row shows only
     * the plate number.
     */
    public class MCarInfoListAdapter extends RecyclerView.Adapter<MCarInfoListAdapter.CarInfoHolder> {

        private final LayoutInflater mLayoutInflater;
        private OnItemClickListener mItemClickListener;

        MCarInfoListAdapter(Context ctx) {
            mLayoutInflater = LayoutInflater.from(ctx);
        }

        @Override
        public CarInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.selfdriving_user_car_list_item_view,
                    parent, false);
            return new CarInfoHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CarInfoHolder holder, final int pos) {
            VehicleInfo vi = datas.get(pos);
            if (vi == null) {
                return;
            }
            String carNum = vi.plateNo;
            // Inserts a space after the first character, so "AB123" is shown as "A B123"; an empty
            // or null plate leaves the row's text as it was.
            if (!TextUtils.isEmpty(vi.plateNo)) {
                // 需要在车牌号码中添加空格显示
                String ch = carNum.substring(0, 1);
                String otherStr = carNum.substring(1, carNum.length());
                holder.mCarNumber.setText(ch + " " + otherStr);
            }
            // The listener is set again on each bind and captures the position as bound; the
            // fragment then looks that position up in datas.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        void setOnItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
        }

        class CarInfoHolder extends RecyclerView.ViewHolder {

            View  mItemView;
            TextView mCarNumber;

            CarInfoHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                mCarNumber = itemView.findViewById(R.id.user_list_item_name);
            }
        }
    }

    interface OnItemClickListener {
        void onItemClicked(int position);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications from any other Observable, and those whose payload is not a
        // CarInfoMessage.
        if (! (o instanceof CarDataCenter)) {
            return;
        }

        if (!(arg instanceof CarDataCenter.CarInfoMessage)) {
            return;
        }

        CarDataCenter.CarInfoMessage m = (CarDataCenter.CarInfoMessage) arg;

        // Only two message types are handled: type 3 carries the full list in allVehicleInfos,
        // which replaces datas and redraws every row, and type 1 calls refreshVehicleInfos with
        // the application context; other types are ignored.
        if (m.msgType == 3) {
            datas = m.allVehicleInfos;
            if (mCarListRecyclerView != null && mCarListRecyclerView.getAdapter() != null) {
                mCarListRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else if (m.msgType == 1) {
            CarDataCenter.getInstance().refreshVehicleInfos(getContext().getApplicationContext());
        }
    }
}
