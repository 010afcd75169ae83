/*
 * Hosts up to two highway facility cards, toll stations or service areas, in a top and a bottom
 * slot inside one root layout, and is visible only when immersive, not in big-view mode, and
 * holding data. onShowHighwayFacility rebuilds the cards from a list: the first facility goes to
 * the bottom slot and the second to the top. It then restores the selected card and sizes the
 * root. onUpdateHighwayFacility only refreshes distances on the cards already built. Clicking a
 * slot brings it forward, focuses its card, unfocuses the other and recomputes the root height
 * from the card types, styles and front flags.
 */
package com.didi.nav.ui.widget.full;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;

/**
 * 封装服务区，收费站业务，一共最多两个卡片
 * 1.初始状态下，上面个进行缩小显示，下面进行正常显示
 * 2.当展示为1个卡片的时候，要确定是横屏展示在上面，还是竖屏展示在下面
 */
public class HighSpeedServiceChargeContainer extends RelativeLayout {

    private static final String TAG = "HighSpeedServiceChargeContainer";
    private static final int MAX_CARD_NUM = 2;
    /**
     * Because it is static, every container instance shares this selection, and it survives
     * rebuilding the cards. The click listeners set it, and onHideHighwayFacility resets it to
     * false.
     */
    private static boolean isTopContainerSelect = false;

    /**
     * These are values of getKind(). Kind 1 builds a service card, any other positive kind builds
     * a toll card, and kinds of zero or below are skipped.
     */
    private static final int HIGHWAY_SERVICE_KIND = 1;
    private static final int HIGHWAY_CHARGE_KIND = 2;

    private Context mContext;
    private ViewGroup mRootContainer;
    private ViewGroup mTopContainer;
    private ViewGroup mBottomContainer;

    private boolean mIsImmersion;// 是否是沉浸式
    private boolean mIsBigViewMode;// 是否是大图模式
    /**
     * onShowHighwayFacility sets this. onHideHighwayFacility leaves it unchanged, so a later
     * updateImmersionStatus or updateBigViewModeStatus call re-evaluates visibility from its last
     * value.
     */
    private boolean mIsDataAvailable;//是否有可用的数据

    /**
     * These are the cards in the top and bottom slots. Either may be null, and setContainerHeight
     * picks its branch by which ones are set.
     */
    private BaseHighSpeedView mTopSpeedView;
    private BaseHighSpeedView mBottomSpeedView;

    public HighSpeedServiceChargeContainer(Context context) {
        this(context, null);
    }

    public HighSpeedServiceChargeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighSpeedServiceChargeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With a null context nothing is inflated, and the slot fields and listeners stay unset.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        View rootView = inflate(mContext, R.layout.didinavi_full_high_speed_service_charge_container, this);
        mRootContainer = (ViewGroup)rootView.findViewById(R.id.root_view);
        mTopContainer = (ViewGroup)rootView.findViewById(R.id.high_speed_top_layout);
        mBottomContainer = (ViewGroup)rootView.findViewById(R.id.high_speed_bottom_layout);

        mTopContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bringChildToFront moves the slot to the end of the root's child order, so it
                // draws above the other slot.
                int index = mRootContainer.indexOfChild(mTopContainer);
                mRootContainer.bringChildToFront(mRootContainer.getChildAt(index));
                if (mTopSpeedView != null) {
                    // Restyling must come before setContainerHeight, because the height reads the
                    // front flag that resetView sets on each card.
                    mTopSpeedView.resetView(true);
                }
                if (mBottomSpeedView != null) {
                    mBottomSpeedView.resetView(false);
                }
                setContainerHeight();
                // The selection is recorded so the next two-card onShowHighwayFacility replays
                // this click.
                isTopContainerSelect = true;
            }
        });

        mBottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is the mirror of the top one: it raises the bottom slot, focuses
                // the bottom card and clears the stored selection.
                int index = mRootContainer.indexOfChild(mBottomContainer);
                mRootContainer.bringChildToFront(mRootContainer.getChildAt(index));
                if (mTopSpeedView != null) {
                    mTopSpeedView.resetView(false);
                }
                if (mBottomSpeedView != null) {
                    mBottomSpeedView.resetView(true);
                }
                setContainerHeight();
                isTopContainerSelect = false;
            }
        });
    }

    //重置container高度逻辑，根据上下两个卡片的类型、大小样式和前后次序决定
    public void setContainerHeight() {
        // With fewer than two cards the container wraps its one card.
        if (mTopSpeedView != null && mBottomSpeedView != null) {
            //重新计算layout高度
            float height = 103;
            // Heights are in dp and start at 103. That value stays for two small cards, two toll
            // cards, or a mixed pair whose service card is small. Example: a big top service card
            // gives 120 when it is not in front and 125.5 when it is; two big service cards give
            // 142.5.
            if (mTopSpeedView instanceof HighSpeedServiceView && mBottomSpeedView instanceof HighSpeedServiceView) {
                boolean isTopSmallStyle = ((HighSpeedServiceView)mTopSpeedView).isSmallStyle();
                boolean isBottomSmallStyle = ((HighSpeedServiceView)mBottomSpeedView).isSmallStyle();
                if (isTopSmallStyle || isBottomSmallStyle) {
                    if (isTopSmallStyle && isBottomSmallStyle) {//两个小图
                        height = 103;
                    } else if (isTopSmallStyle && !isBottomSmallStyle) {//下大上小
                        // Here the big card is at the bottom, so the mapping is reversed: 120 when
                        // the top card is in front, 125.5 when the bottom card is.
                        height = mTopSpeedView.isFront() ? 120 : 125.5f;
                    } else if (!isTopSmallStyle && isBottomSmallStyle) {//上大下小
                        height = !mTopSpeedView.isFront() ? 120 : 125.5f;
                    }
                } else {//两个大图
                    height = 142.5f;
                }
            } else if (mTopSpeedView instanceof HighSpeedChargeView && mBottomSpeedView instanceof HighSpeedChargeView) {//两个收费站
                height = 103;
            } else if (mTopSpeedView instanceof HighSpeedServiceView && mBottomSpeedView instanceof HighSpeedChargeView) {//上服务区下收费站
                if (!((HighSpeedServiceView)mTopSpeedView).isSmallStyle()) {//服务区大图
                    height = !mTopSpeedView.isFront() ? 120 : 125.5f;
                }
            } else if (mTopSpeedView instanceof HighSpeedChargeView && mBottomSpeedView instanceof HighSpeedServiceView) {//上收费站下服务区
                if (!((HighSpeedServiceView)mBottomSpeedView).isSmallStyle()) {//服务区大图
                    height = mTopSpeedView.isFront() ? 120 : 125.5f;
                }
            } else {
                // Any other pairing gives 0, which skips the resize below and keeps the previous
                // root height.
                height = 0;
            }

            if (height > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRootContainer.getLayoutParams();
                params.height = UtilsFunction.dip(mContext, height);
                mRootContainer.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRootContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRootContainer.setLayoutParams(params);
        }
    }

    private void updateVisibleStatus() {
        if (mIsImmersion && !mIsBigViewMode && mIsDataAvailable) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void updateImmersionStatus(boolean isImmersion) {
        this.mIsImmersion = isImmersion;
        updateVisibleStatus();
    }

    public void updateBigViewModeStatus(boolean isBigViewMode) {
        this.mIsBigViewMode = isBigViewMode;
        updateVisibleStatus();
    }

    /**
     * 展示角标
     */
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities) {
        MR2Log.i(TAG, "onShowHighwayFacility");
        // An empty list or a missing context hides the container through the data flag but leaves
        // the existing cards in place.
        if (CollectionUtil.isEmpty(facilities) || mContext == null) {
            mIsDataAvailable = false;
            updateVisibleStatus();
            MR2Log.i(TAG, "show data is null");
            return;
        }
        mIsDataAvailable = true;
        updateVisibleStatus();

        // The bottom slot is raised first so it is on top by default; the replayed click below may
        // then raise the top slot instead.
        int bottomIndex = mRootContainer.indexOfChild(mBottomContainer);
        mRootContainer.bringChildToFront(mRootContainer.getChildAt(bottomIndex));
        int cnt = facilities.size();
        //payload 里面，1服务区，其他为收费站
        if (cnt >= MAX_CARD_NUM) {
            //第一个放在底部容器，第二个放在顶部容器
            NavHighwayFacility topServiceFacility = facilities.get(0);
            NavHighwayFacility bottomServiceFacility = facilities.get(1);

            // Each slot is rebuilt only when its facility is non-null with a positive kind;
            // otherwise the slot keeps its previous card and field.
            if (bottomServiceFacility != null && bottomServiceFacility.getKind() > 0) {
                mTopContainer.removeAllViews();
                mTopSpeedView = bottomServiceFacility.getKind() == HIGHWAY_SERVICE_KIND
                        ? new HighSpeedServiceView(mContext) : new HighSpeedChargeView(mContext);
                // The second facility is bound with isBottom false, so it starts unfocused with
                // the far background.
                mTopSpeedView.setViewData(bottomServiceFacility, false);
                mTopSpeedView.setIsFront(false);
                mTopContainer.addView(mTopSpeedView);
            }
            if (topServiceFacility != null && topServiceFacility.getKind() > 0) {
                mBottomContainer.removeAllViews();
                mBottomSpeedView = topServiceFacility.getKind() == HIGHWAY_SERVICE_KIND
                        ? new HighSpeedServiceView(mContext) : new HighSpeedChargeView(mContext);
                mBottomSpeedView.setViewData(topServiceFacility, true);
                mBottomSpeedView.setIsFront(true);
                mBottomContainer.addView(mBottomSpeedView);
            }
            //恢复之前选中的卡片
            if (isTopContainerSelect) {
                // performClick runs the slot's listener, which restyles both cards, sets the
                // height and stores the selection again. setContainerHeight then runs once more at
                // the end of this method.
                mTopContainer.performClick();
            } else {
                mBottomContainer.performClick();
            }
        } else {//只有一个卡片，需要特殊处理
            //横屏 - topSpeedView 显示
            //竖屏 - bottomSpeedView 显示
            NavHighwayFacility onlyFacility = facilities.get(0);
            //数据可能存在空值
            if (onlyFacility != null && onlyFacility.getKind() > 0) {
                //横屏展示在上面，否则展示在下面
                final boolean isLandscapeForBigView = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Orientation picks the slot: landscape uses the top slot, anything else uses the
                // bottom. Both branches bind with isBottom true, so the single card is focused and
                // uses the near background.
                if (isLandscapeForBigView) {//横屏显示在上面
                    // Both slots are cleared and the other field is dropped, so
                    // setContainerHeight sees only one view.
                    mTopContainer.removeAllViews();
                    mBottomContainer.removeAllViews();
                    mBottomSpeedView = null;
                    mTopSpeedView = onlyFacility.getKind() == HIGHWAY_SERVICE_KIND
                            ? new HighSpeedServiceView(mContext) : new HighSpeedChargeView(mContext);
                    mTopSpeedView.setViewData(onlyFacility, true);
                    mTopSpeedView.setIsFront(true);
                    mTopContainer.addView(mTopSpeedView);
                } else {//竖屏显示在下面
                    mTopContainer.removeAllViews();
                    mBottomContainer.removeAllViews();
                    mTopSpeedView = null;
                    mBottomSpeedView = onlyFacility.getKind() == HIGHWAY_SERVICE_KIND
                            ? new HighSpeedServiceView(mContext) : new HighSpeedChargeView(mContext);
                    mBottomSpeedView.setViewData(onlyFacility, true);
                    mBottomSpeedView.setIsFront(true);
                    mBottomContainer.addView(mBottomSpeedView);
                }
            }
        }
        // This runs for every non-empty list, including one where no slot was rebuilt because
        // every kind was zero or below.
        setContainerHeight();
    }

    /**
     * 更新距离
     */
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities) {
        MR2Log.i(TAG, "onUpdateHighwayFacility");
        if (CollectionUtil.isEmpty(facilities)) {
            MR2Log.i(TAG, "update data is null");
            return;
        }
        // Visibility is re-evaluated from the stored flags without setting the data flag; an empty
        // update has already returned before this point.
        updateVisibleStatus();
        int cnt = facilities.size();
        // Indices map to slots as in onShowHighwayFacility: index 0 goes to the bottom card and
        // index 1 to the top card. Kinds are not checked here, so each distance goes to whatever
        // card the slot holds.
        if (cnt >= MAX_CARD_NUM) {
            NavHighwayFacility topServiceFacility = facilities.get(0);
            NavHighwayFacility bottomServiceFacility = facilities.get(1);
            if (bottomServiceFacility != null && mTopSpeedView != null) {
                mTopSpeedView.updateDistance((int)bottomServiceFacility.getRemanenDistance());
            }
            if (topServiceFacility != null && mBottomSpeedView != null) {
                mBottomSpeedView.updateDistance((int)topServiceFacility.getRemanenDistance());
            }
        } else {
            NavHighwayFacility onlyFacility = facilities.get(0);
            if (onlyFacility != null) {
                //横屏展示在上面，否则展示在下面
                final boolean isLandscapeForBigView = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Orientation is read again here, so after a rotation since the last show the
                // chosen field may be null, and the null check then skips the update.
                if (isLandscapeForBigView) {
                    if (mTopSpeedView != null) {
                        mTopSpeedView.updateDistance((int)onlyFacility.getRemanenDistance());
                    }
                } else {
                    if (mBottomSpeedView != null) {
                        mBottomSpeedView.updateDistance((int)onlyFacility.getRemanenDistance());
                    }
                }
            }
        }
    }

    /**
     * 隐藏角标
     */
    public void onHideHighwayFacility() {
        MR2Log.i(TAG, "onHideHighwayFacility");
        // The cards leave the slots, but mTopSpeedView and mBottomSpeedView stay set, so
        // onUpdateHighwayFacility still calls updateDistance on them until the next show rebuilds
        // them.
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
        setVisibility(GONE);
        // Clearing the shared selection makes the next two-card show focus the bottom card.
        isTopContainerSelect = false;
    }
}
