/*
 * A bottom sheet that lets the user pick a station type, a sort order and a set of detail filter
 * labels, then reports the choice through OnSelectedFinishedListener. Type and sort taps only
 * change the pending "fake" indices, which the finish button copies into the committed ones before
 * calling back. Label changes, by contrast, replace the held label set at once. Reset zeroes both
 * indices and clears the label set. setRightFilterLabelList resyncs everything from outside and
 * also works before the views exist.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.widget.adapter.HomeBigFilterAdapter;
import com.garmetro.charge.widget.adapter.HomeLeftPopFilterAdapter;
import com.garmetro.charge.widget.adapter.HomeRightPopFilterAdapter;

import java.util.List;
import java.util.Set;

public class BottomRightFilterPopup extends BottomPopupView {

  /**
   * Kept from the constructor and used for the type grid's layout manager; the other lists use
   * getContext().
   */
  private Context mContext;

  private TextView mResetBtn;
  private TextView mFinishBtn;

  private HomeBigFilterAdapter mHomeBigFilterAdapter;
  private HomeLeftPopFilterAdapter mHomeLeftPopFilterAdapter;
  private HomeRightPopFilterAdapter mHomeRightPopFilterAdapter;

  // recycler views
  private RecyclerView mStationTypeRv;
  private RecyclerView mSortTypeRv;
  private RecyclerView mRightFilterRecyclerView;

  // 右侧详细筛选数据源
  private List<StationFilterBean.FilterComponentDTO> mPopFilterLabelData;
  // 详情标签集合，提交后选择状态
  private Set<String> mPopFilterLabels;
  // 类型 大筛选数据源
  private List<StationFilterBean.FilterLabelDTO> mBigFilterLabelData;
  // 类型 大筛选是否选中
  private int mStationTypeIndex;

  /**
   * Pending type index from grid taps; it becomes mStationTypeIndex only on finish.
   */
  private int mFakeStationTypeIndex;

  // 排序 数据源
  private List<SortTypeBean.SortTypesDTO> mSortTypesDTOS;

  // 排序 是否选中
  private int mSortTypeIndex;

  /**
   * Pending sort index; it is copied to mSortTypeIndex only on finish.
   */
  private int mFakeSortTypeIndex;

  private OnSelectedFinishedListener mOnSelectedFinishedListener;

  /**
   * The label set is stored by reference, not copied, so a later clear() on it also empties the
   * caller's set until a label change replaces it.
   */
  public BottomRightFilterPopup(Context context, List<StationFilterBean.FilterComponentDTO> popFilterLabelData, Set<String> popFilterLabels, List<StationFilterBean.FilterLabelDTO> bigFilterLabelData, int stationTypeIndex, List<SortTypeBean.SortTypesDTO> sortTypesDTOS, int sortTypeIndex) {
    super(context);
    mContext = context;
    mPopFilterLabelData = popFilterLabelData;
    mPopFilterLabels = popFilterLabels;
    mBigFilterLabelData = bigFilterLabelData;
    mStationTypeIndex = stationTypeIndex;
    mFakeStationTypeIndex = stationTypeIndex;
    mSortTypesDTOS = sortTypesDTOS;
    mSortTypeIndex = sortTypeIndex;
    mFakeSortTypeIndex = sortTypeIndex;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    // The adapters are built from the constructor's values. setFunctionBtn comes last and finds
    // the finish button, after which setFinishText can label it; earlier calls are skipped by its
    // null check.
    initStationTypeRv();
    initSortTypeRv();
    initFilter();
    setFunctionBtn();
  }

  private void initStationTypeRv() {
    mStationTypeRv = findViewById(R.id.station_list_rv);
    mStationTypeRv.setNestedScrollingEnabled(false);
    // Three columns with nested scrolling turned off, as for the sort grid and the label list.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
    mStationTypeRv.setLayoutManager(gridLayoutManager);
    mHomeBigFilterAdapter = new HomeBigFilterAdapter(getContext(), mBigFilterLabelData, mStationTypeIndex);
    mStationTypeRv.setAdapter(mHomeBigFilterAdapter);

    mHomeBigFilterAdapter.setOnBigFilterLabelSelectedListener(selectedIndex -> {
      mFakeStationTypeIndex = selectedIndex;
    });
  }

  private void initSortTypeRv() {
    mSortTypeRv = findViewById(R.id.sort_list_rv);
    mSortTypeRv.setNestedScrollingEnabled(false);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    mSortTypeRv.setLayoutManager(gridLayoutManager);
    mHomeLeftPopFilterAdapter = new HomeLeftPopFilterAdapter(getContext(), mSortTypesDTOS, mSortTypeIndex);
    mSortTypeRv.setAdapter(mHomeLeftPopFilterAdapter);

    mHomeLeftPopFilterAdapter.setOnSortLabelSelectedListener(selectedIndex -> {
      mFakeSortTypeIndex = selectedIndex;
    });

  }

  private void initFilter() {
    mRightFilterRecyclerView = findViewById(R.id.right_filter_rv);
    mRightFilterRecyclerView.setNestedScrollingEnabled(false);
    mHomeRightPopFilterAdapter = new HomeRightPopFilterAdapter(getContext(), mPopFilterLabelData, mPopFilterLabels);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRightFilterRecyclerView.setLayoutManager(layoutManager);
    mRightFilterRecyclerView.setAdapter(mHomeRightPopFilterAdapter);

    TextView mTitleTv = findViewById(R.id.right_filter_title).findViewById(R.id.dialog_title);
    ImageView mFilterCloseIv = findViewById(R.id.right_filter_title).findViewById(R.id.filter_close);
    mTitleTv.setText(getResources().getText(R.string.filter_title));
    // The close icon dismisses without copying the pending indices, so unfinished type and sort
    // picks are lost. Label changes made in the meantime are already held.
    mFilterCloseIv.setOnClickListener(view -> dismiss());

    // Label changes are applied immediately, unlike type and sort picks, and the finish count is
    // refreshed on each one.
    mHomeRightPopFilterAdapter.setOnRightFilterLabelChangedListener(selectedSet -> {
      mPopFilterLabels = selectedSet;
      setFinishText();
    });
  }

  private void setFunctionBtn() {
    mResetBtn = findViewById(R.id.reset_bt);
    mFinishBtn = findViewById(R.id.finish_bt);
    // Clears mPopFilterLabels in place, then pushes that empty set and index 0 into all three
    // adapters so the lists redraw unselected.
    mResetBtn.setOnClickListener(view -> {
      mSortTypeIndex = 0;
      mStationTypeIndex = 0;
      mFakeSortTypeIndex = 0;
      mFakeStationTypeIndex = 0;
      mPopFilterLabels.clear();
      mHomeRightPopFilterAdapter.setSelectedLabelList(mPopFilterLabels);
      mHomeBigFilterAdapter.setSelectIndex(0);
      mHomeLeftPopFilterAdapter.setSelectIndex(0);
      setFinishText();
    });
    // Commits the pending indices and reports them with the current label set; the click itself
    // does not dismiss the sheet.
    mFinishBtn.setOnClickListener(view -> {
      mStationTypeIndex = mFakeStationTypeIndex;
      mSortTypeIndex = mFakeSortTypeIndex;
      // 筛选完成，回调筛选结果
      if (mOnSelectedFinishedListener != null) {
        mOnSelectedFinishedListener.onSelectedFinished(mPopFilterLabels, mStationTypeIndex, mSortTypeIndex);
      }
    });

    setFinishText();

  }

  private void setFinishText() {
    // The count shown is the label count plus 2, so three selected labels give "(5)". mFinishBtn
    // is null until setFunctionBtn runs, so earlier calls change nothing.
    int count = mPopFilterLabels.size() + 2;
    // 展示完成按钮的时候，需要显示筛选个数
    if (mFinishBtn != null) {
      if (count > 0) {
        mFinishBtn.setText(getResources().getText(R.string.function_finish) + "(" + count + ")");
      } else {
        mFinishBtn.setText(getResources().getText(R.string.function_finish));
      }
    }
  }

  /**
   * 设置详细筛选列表
   */
  public void setRightFilterLabelList(Set<String> popFilterLabels, int stationTypeIndex, int sortTypeIndex) {
    // Sets both the committed and pending indices, so a later finish without taps reports these
    // values. The adapters are null before onCreate; then only the fields change, and onCreate
    // builds the adapters from them.
    mPopFilterLabels = popFilterLabels;
    mSortTypeIndex = sortTypeIndex;
    mFakeSortTypeIndex = sortTypeIndex;
    mStationTypeIndex = stationTypeIndex;
    mFakeStationTypeIndex = stationTypeIndex;

    if (mHomeRightPopFilterAdapter != null) {
      mHomeRightPopFilterAdapter.setSelectedLabelList(mPopFilterLabels);
    }
    if (mHomeBigFilterAdapter != null) {
      mHomeBigFilterAdapter.setSelectIndex(mStationTypeIndex);
    }
    if (mHomeLeftPopFilterAdapter != null) {
      mHomeLeftPopFilterAdapter.setSelectIndex(mSortTypeIndex);
    }
    setFinishText();
  }

  public void setOnSelectedFinishedListener(OnSelectedFinishedListener listener) {
    mOnSelectedFinishedListener = listener;
  }

  @Override
  protected int getMaxHeight() {
    // Caps the sheet at three quarters of the screen height; for example, 2400 px gives 1800 px.
    return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_right_filter;
  }

  public interface OnSelectedFinishedListener {
    void onSelectedFinished(Set<String> selectedLabels, int stationTypeIndex, int selectedSortIndex);
  }
}
