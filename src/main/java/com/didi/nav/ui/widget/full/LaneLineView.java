/*
 * Builds and updates a row of lane cells from a lane descriptor. configLaneView rebuilds the row:
 * it stops the old animations, turns the lane, flag and property strings into one bitmap per lane
 * through getNewLaneBitmaps and getLaneResId, and adds a LaneLineItemView for each lane.
 * updateLaneView must then follow with a recommend string of the same length. On its first call
 * after a rebuild it sets the highlight shapes, and on each call it starts or stops the pulse on
 * recommended lanes according to the recommend state. The two counters are reset by configLaneView
 * and read through the getters at the end.
 */
package com.didi.nav.ui.widget.full;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.widget.skin.SkinLinearLayout;
import com.didi.nav.ui.utils.DensityResourceUtil;
import com.didi.nav.ui.utils.NaviFunctions;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LaneLineView extends SkinLinearLayout {
    private static final String TAG = "LaneLineView";

    /**
     * Values of the descriptor's recommendState as handled in updateLaneView: 1 and 3 both start
     * the pulse, 2 stops it, and 0 or any other value changes nothing.
     */
    public static final int STATE_NO_SHINING = 0;
    public static final int STATE_START_SHINING = 1;
    public static final int STATE_STOP_SHINING = 2;
    public static final int STATE_IS_SHINING = 3;

    private Context mContext;
    /**
     * Cells in the same order as the added child views and the lane characters; updateLaneView
     * indexes it by recommend position.
     */
    private final List<LaneLineItemView> mLaneLineList = new ArrayList<>();
    /**
     * Ensures the highlight shapes are set only on the first update after each configLaneView.
     */
    private boolean mHasUpdateShiningIcon;
    /**
     * Counts lanes drawn with, or resolved to, the lane_d.png default since the last
     * configLaneView.
     */
    private int mNotFoundLaneNum;
    private boolean mHasLaneLineShined;

    public LaneLineView(Context context) {
        this(context, null);
    }

    public LaneLineView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LaneLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            MR2Log.i(TAG, "init: context is null");
            return;
        }
        // The application context is kept, so cells are created with it rather than with the
        // caller's context.
        mContext = context.getApplicationContext();
        // Initialised here, before any bitmap is scaled by adaptFromXhResource in
        // getNewLaneBitmaps.
        DensityResourceUtil.initDensityAdaptRate(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // Stays hidden until configLaneView produces at least one bitmap.
        setVisibility(View.GONE);
    }

    /**
     * Rejects input unless lane and newFlag are non-empty and of equal length, and a rejected call
     * leaves the previous row untouched. Accepted input first clears the old row and counters, so
     * the cells' stopShiningAnim calls run before the cells are removed.
     */
    public void configLaneView(NavigationLaneDescriptor laneInfo, boolean isFront) {
        if (mContext == null || laneInfo == null
                || TextUtils.isEmpty(laneInfo.lane) || TextUtils.isEmpty(laneInfo.newFlag)) {
            MR2Log.i(TAG, "configLaneView: context or laneInfo is null");
            return;
        }
        //几何和车道线信息长度不相等
        if (laneInfo.newFlag.length() != laneInfo.lane.length()) {
            MR2Log.i(TAG, "configLaneView return null, !=length");
            return;
        }
        MR2Log.i(TAG, "configLaneView: isBigOrLightNav = " + isFront + ", laneInfo = " + laneInfo.toString());
        mHasLaneLineShined = false;
        mHasUpdateShiningIcon = false;
        mNotFoundLaneNum = 0;
        for (LaneLineItemView item : mLaneLineList) {
            item.stopShiningAnim();
        }
        mLaneLineList.clear();
        removeAllViews();
        // toCharArray gives copies, so the flag changes made by getNewLaneBitmaps do not alter
        // laneInfo.
        Bitmap[] bitmapArray = getNewLaneBitmaps(laneInfo.lane.toCharArray(), laneInfo.newFlag.toCharArray(), laneInfo.property.toCharArray());
        if (bitmapArray == null || bitmapArray.length == 0) {
            MR2Log.i(TAG, "configLaneView bitmapArray is null");
            return;
        }
        setVisibility(View.VISIBLE);
        LaneLineItemView laneLineItem;
        int totalCount = bitmapArray.length;

        // A single lane gets no divider; this branch has the same effect as one pass of the loop
        // below.
        if (totalCount == 1) { // 只有一条车道
            laneLineItem = new LaneLineItemView(mContext);
            mLaneLineList.add(laneLineItem);
            laneLineItem.setLaneViewIcon(bitmapArray[0], isFront);
            addView(laneLineItem);
        } else { // 不止一条车道
            Bitmap bitmap;
            for (int i = 0; i < totalCount; i++) {
                bitmap = bitmapArray[i];
                laneLineItem = new LaneLineItemView(mContext);
                mLaneLineList.add(laneLineItem);
                laneLineItem.setLaneViewIcon(bitmap, isFront);
                addView(laneLineItem);
                //最后一个不需要显示分隔线
                if (i != totalCount - 1) {
                    laneLineItem.showDivideLine();
                }
            }
        }
    }

    //车道线转换成对应bitmap
    public Bitmap[] getNewLaneBitmaps(char[] laneArray, char[] newFlagArray, char[] propertyArray) {
        // Returns null for missing or mismatched arrays; otherwise it returns one entry per lane.
        // An entry stays null if neither the named asset nor its fallback loads, and
        // configLaneView then adds a cell with no icon.
        if (laneArray == null || newFlagArray == null || laneArray.length != newFlagArray.length) {
            MR2Log.i(TAG, "getNewLaneBitmaps: data is null or !=length");
            return null;
        }
        int length = laneArray.length;
        Bitmap[] bitmapArray = new Bitmap[length];
        String laneResId;


        for (int i = 0; i < length; i++) {
            boolean bus_d = false;
            try {
                // The property character can rewrite the flag before naming. HOV lanes get '0' or
                // '1' from the global gray setting, tide and variable lanes have any non-'0' flag
                // set to '1', and a bus lane only sets bus_d for the fallback. Example: property
                // '3' with flag '2' becomes '1' and gives lane_1_tide.png. A propertyArray shorter
                // than the lanes throws here and is caught, leaving the flag unchanged.
                switch (propertyArray[i]) {
                    case '2'://HOV
                        if (NavigationGlobal.isShowLaneHovGray() == false) {
                            newFlagArray[i] = '1';
                        } else {
                            newFlagArray[i] = '0';
                        }
                        break;
                    case '3':
                    case '4':
                        if (newFlagArray[i] != '0') {
                            newFlagArray[i] = '1';
                        }
                        break;
                    case '1':
                        bus_d = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bus_d = false;
            }


            // A lane without a property entry is named as a normal lane.
            laneResId = getLaneResId(laneArray[i], newFlagArray[i], i < propertyArray.length ? propertyArray[i] : '0');
            // A lane whose name resolves to the default image counts as not found even when that
            // image loads.
            if ("lane_d.png".equals(laneResId)) {
                mNotFoundLaneNum++;
            }
            bitmapArray[i] = NaviFunctions.readAssetsImg(mContext, laneResId);
            if (null != bitmapArray[i]) {
                bitmapArray[i] = DensityResourceUtil.adaptFromXhResource(bitmapArray[i]);
            } else {
                if (bus_d) {
                    bitmapArray[i] = NaviFunctions.readAssetsImg(mContext, "lane_d_bus.png");
                } else {
                    bitmapArray[i] = NaviFunctions.readAssetsImg(mContext, "lane_d.png");
                    mNotFoundLaneNum++;
                }
                if (null != bitmapArray[i]) {
                    bitmapArray[i] = DensityResourceUtil.adaptFromXhResource(bitmapArray[i]);
                }
            }
        }
        return bitmapArray;
    }

    /**
     * Builds an asset name from the lane, flag and property, lowercasing the characters. Bus and
     * default properties use the lane character, plus the flag when it is not '0'; HOV, tide,
     * variable and bicycle lanes use only the flag. Examples: ('A','0','0') gives lane_a.png,
     * ('B','2','0') gives lane_b_2.png, ('a','0','1') gives lane_a_bus.png, and ('c','1','2')
     * gives lane_1_hov.png.
     */
    private String getLaneResId(char lane, char newFlag, char property) {
        StringBuilder laneResIdString = new StringBuilder("lane_");
        switch (property) {
            case '1'://公交车道
                laneResIdString.append(String.valueOf(lane).toLowerCase());
                if (newFlag == '0') {
                    laneResIdString.append("_bus.png");
                } else {
                    laneResIdString
                            .append("_")
                            .append(String.valueOf(newFlag).toLowerCase())
                            .append("_bus.png");
                }
                break;
            case '2'://HOV
                laneResIdString
                        .append(String.valueOf(newFlag).toLowerCase())
                        .append("_hov.png");
                break;
            case '3'://潮汐
                laneResIdString
                        .append(String.valueOf(newFlag).toLowerCase())
                        .append("_tide.png");
                break;
            case '4'://可变车道
                laneResIdString
                        .append(String.valueOf(newFlag).toLowerCase())
                        .append("_variable.png");
                break;
            case '5'://自行车道
                laneResIdString
                        .append(String.valueOf(newFlag).toLowerCase())
                        .append("_bicycle.png");
                break;
            default:
                laneResIdString.append(String.valueOf(lane).toLowerCase());
                if (newFlag == '0') {
                    laneResIdString.append(".png");
                } else {
                    laneResIdString
                            .append("_")
                            .append(String.valueOf(newFlag).toLowerCase())
                            .append(".png");
                }
                break;
        }
        return laneResIdString.toString();
    }

    /**
     * Does nothing unless the recommend string has one character per cell, so it must follow a
     * successful configLaneView with a matching lane count.
     */
    public void updateLaneView(NavigationLaneDescriptor laneInfo, boolean isFront) {
        if (laneInfo == null || TextUtils.isEmpty(laneInfo.recommendFlag)) {
            MR2Log.i(TAG, "updateLaneView: laneInfo is null");
            return;
        }
        MR2Log.i(TAG, "updateLaneView: laneInfo = " + laneInfo.toString());
        char[] recommendFlag = laneInfo.recommendFlag.toCharArray();
        int shiningState = laneInfo.recommendState;
        int totalCount = recommendFlag.length; // 总数
        if (CollectionUtil.isEmpty(mLaneLineList) || totalCount != mLaneLineList.size()) {
            MR2Log.i(TAG, "updateLaneView: recommendFlag and mLaneLineList size is wrong");
            return;
        }
        // isFront is passed as isSmall, so the front view uses the small highlight shapes. A
        // single recommended lane needs its own shape, since the loop would give it the first-lane
        // shape. With several lanes the shape depends on position: flags 0110 give lanes 1 and 2
        // the middle shape, while 1001 gives lanes 0 and 3 the first and last shapes.
        if (mHasUpdateShiningIcon == false) { // 高亮图标只在首次更新时设置
            if (totalCount == 1) { // 就一条车道线
                if (recommendFlag[0] == '1') {
                    mLaneLineList.get(0).setShiningLaneView(LaneLineItemView.TYPE_ONLY_ONE_SHINING_LANE, isFront);
                }
            } else { // 车道线不止一条
                for (int i = 0; i < totalCount; i++) {
                    if (recommendFlag[i] == '1') {
                        int iconPosType;
                        if (i == 0) { // 第一个高亮图标
                            iconPosType = LaneLineItemView.TYPE_SHINING_FIRST;
                        } else if (i == totalCount - 1) {
                            iconPosType = LaneLineItemView.TYPE_SHINING_LAST;
                        } else {
                            iconPosType = LaneLineItemView.TYPE_SHINING_MIDDLE;
                        }
                        mLaneLineList.get(i).setShiningLaneView(iconPosType, isFront);
                    }
                }
            }
            mHasUpdateShiningIcon = true;
        }

        switch (shiningState) {
            case STATE_NO_SHINING: // 不显示动画，get状态是0，维持现状
                break;
            // Each call in these states restarts the pulse on every recommended lane, because
            // startShiningAnim rebuilds its animation; the row is marked as shined even when no
            // lane is flagged '1'.
            case STATE_IS_SHINING: // 已经在显示动画，同样启动高亮动画
            case STATE_START_SHINING: // 开始高亮动画,get状态是1
                mHasLaneLineShined = true;
                if (totalCount == 1) { // 就一条车道线
                    if (recommendFlag[0] == '1') {
                        mLaneLineList.get(0).startShiningAnim();
                    }
                } else { // 车道线不是一条(有多条普通车道线和多条高亮车道线)
                    for (int i = 0; i < totalCount; i++) {
                        // 当前车道线是高亮车道线则调用开始动画
                        if (recommendFlag[i] == '1') {
                            mLaneLineList.get(i).startShiningAnim();
                        }
                    }
                }
                break;
            // Only recommended lanes are stopped, and the single-lane case needs no separate
            // branch here.
            case STATE_STOP_SHINING: // 停止高亮动画,get状态是2
                for (int i = 0; i < totalCount; i++) {
                    if (recommendFlag[i] == '1') {
                        mLaneLineList.get(i).stopShiningAnim();
                    }
                }
                break;
        }
    }

    /**
     * Meaningful after configLaneView, which resets the count to zero before counting.
     */
    public int getNotFoundLaneNum() {
        return mNotFoundLaneNum;
    }

    /**
     * Returns 1 once a start or is-shining state has reached updateLaneView since the last
     * configLaneView, else 0.
     */
    public int hasLaneLineShined() {
        return mHasLaneLineShined ? 1 : 0;
    }

}
