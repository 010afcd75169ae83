/*
 * Shows one highway service-area card with up to four facility icons, the area name and the
 * remaining distance, styled for a front (near) or non-front (far) position. setViewData is the
 * entry point. It first runs setIcon, which also decides between the small and large style. It
 * then sets the name length, card height and background from that choice, and finally calls
 * resetView. resetView sets margins and text size from the same style flag, the front flag and the
 * base class's bottom-layout flag, so it depends on setIcon having run first. updateDistance can
 * be called on its own to refresh only the distance.
 */
package com.didi.nav.ui.widget.full;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class HighSpeedServiceView extends BaseHighSpeedView {
    // 图标数量少于2时展示小样式
    private boolean mIsSmallStyle = false;
    /**
     * Stays null when the constructor got a null context; init then skips inflation, and
     * setViewData and resetView return early.
     */
    private Context mContext;
    private ViewGroup mServiceViewRoot;            //服务区整个框
    private ImageView mFirstIcon;                  //第一个服务图标
    private ImageView mSecondIcon;                 //第二个服务图标
    private ImageView mThirdIcon;                  //第三个服务图标
    private ImageView mFourthIcon;                  //第四个服务图标
    private TextView mServiceAreaName;             //服务区名称
    private ViewGroup mServiceDistanceLayout;      //距离容器
    private ViewGroup mHighSpeedServiceIconLayout; //图标的布局
    private TextView mServiceDistanceText;
    private TextView mServiceDistanceUnit;

    /**
     * Sub-kind codes read from the facility's getSubKinds list; codes not listed here draw no
     * icon, and the seven codes 20 to 26 share one gas station drawable.
     */
    private static final int ICON_TYPE_PARKING = 1; // 停车场
    private static final int ICON_TYPE_RESTAURANT = 2; // 餐厅
    private static final int ICON_TYPE_SUPERMARKET = 3; // 超市
    private static final int ICON_TYPE_HOTEL = 4;       // 酒店
    private static final int ICON_TYPE_TOILET = 5;      // 厕所
    private static final int ICON_TYPE_MAINTENANCE = 18;  // 汽修
    private static final int ICON_TYPE_CHARGING = 19;     // 充电
    private static final int ICON_TYPE_GAS_STATION_0 = 20;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_1 = 21;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_2 = 22;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_3 = 23;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_4 = 24;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_5 = 25;   // 加油站
    private static final int ICON_TYPE_GAS_STATION_6 = 26;   // 加油站

    /**
     * Icon slots in display order; the n-th entry of the sub-kind list draws into slot n-1, so
     * only the first four entries can appear.
     */
    private final List<ImageView> mIconList = new ArrayList<>();

    public HighSpeedServiceView(Context context) {
        this(context,null);
    }

    public HighSpeedServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighSpeedServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the panel into this view and caches its children; the four icons are added to
     * mIconList only here, so the list holds exactly four slots after a non-null context.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        View rootView = inflate(context, R.layout.didinav_full_high_speed_service_panel,this);
        mServiceViewRoot = (ViewGroup) rootView.findViewById(R.id.high_speed_service_layout);
        mHighSpeedServiceIconLayout = (ViewGroup) rootView.findViewById(R.id.high_speed_service_icon_layout);
        mFirstIcon = (ImageView) rootView.findViewById(R.id.first_icon);
        mSecondIcon = (ImageView) rootView.findViewById(R.id.second_icon);
        mThirdIcon = (ImageView) rootView.findViewById(R.id.third_icon);
        mFourthIcon = (ImageView) rootView.findViewById(R.id.fourth_icon);
        mServiceAreaName = (TextView) rootView.findViewById(R.id.service_area_name);
        mServiceDistanceLayout = (ViewGroup) rootView.findViewById(R.id.service_distance_layout);
        mServiceDistanceText = (TextView) rootView.findViewById(R.id.service_distance_text);
        mServiceDistanceUnit = (TextView) rootView.findViewById(R.id.service_distance_unit);

        mIconList.add(mFirstIcon);
        mIconList.add(mSecondIcon);
        mIconList.add(mThirdIcon);
        mIconList.add(mFourthIcon);
    }

    @Override
    public void setViewData(NavHighwayFacility naviHighwayFacility, boolean isFront) {
        if (naviHighwayFacility == null || mContext == null) {
            return;
        }

        // Runs before resetView, whose non-front margins depend on ismBottomLayout().
        setBottomLayout(isFront);
        // Must come before the filter and height lines below, since it sets mIsSmallStyle, which
        // both of them read.
        setIcon(naviHighwayFacility.getSubKinds());
        // The name is cut to 4 characters in the small style and 5 in the large one; LengthFilter
        // also applies to setText, so a six-character name shows only its first five.
        mServiceAreaName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mIsSmallStyle ? 4 : 5)});
        mServiceAreaName.setText(naviHighwayFacility.getFacilityName());
        // The remaining distance is narrowed to an int before being formatted as meters.
        final int distance = (int) naviHighwayFacility.getRemanenDistance();
        updateDistance(distance);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mServiceViewRoot.getLayoutParams();
        if (layoutParams != null && mContext != null) {
            // Card height is 66 dip for the small style and 88.5 dip for the large one, converted
            // through UtilsFunction.dip.
            layoutParams.height = UtilsFunction.dip(mContext, mIsSmallStyle ? 66 : 88.5f);
        }
        mServiceViewRoot.setLayoutParams(layoutParams);
        // The near background is used when the card is in front, the far one otherwise.
        Drawable drawable = isFront ? mContext.getResources().getDrawable(
                R.drawable.didinavi_full_high_speed_service_near_bg) :
                mContext.getResources().getDrawable(R.drawable.didinavi_full_high_speed_service_far_bg);
        mServiceViewRoot.setBackground(drawable);
        // Applied last, so margins and text size follow the style and front flag settled above.
        resetView(isFront);
    }

    /**
     * Positions the icon row, name and distance block for the current style and front flag, and
     * can be called alone to switch the front state without new data. Example for the large style
     * when not in front: the icons get a 42 dip top margin if ismBottomLayout() is true, else 8
     * dip, and the distance block gets 63 or 28.5 dip; in front they get 8 and 54.5 dip, and the
     * name shows at 34 dip.
     */
    @Override
    public void resetView(boolean isFront) {
        if (mContext == null) {
            return;
        }

        // Stores the front flag in the base class before the margin choices below.
        setIsFront(isFront);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHighSpeedServiceIconLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mServiceAreaName.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mServiceDistanceLayout.getLayoutParams();
        if (mIsSmallStyle) {
            layoutParams.topMargin = UtilsFunction.dip(mContext, isFront ? 11.5f : ismBottomLayout() ? 36.5f : 11.5f);
            layoutParams1.topMargin = UtilsFunction.dip(mContext, 11f);
            layoutParams2.topMargin = UtilsFunction.dip(mContext, isFront ? 33 : ismBottomLayout() ? 34.5f : 8.5f);
        } else {
            layoutParams.topMargin = UtilsFunction.dip(mContext, isFront ? 8f : ismBottomLayout() ? 42f : 8f);
            layoutParams1.topMargin = UtilsFunction.dip(mContext, 34f);
            layoutParams2.topMargin = UtilsFunction.dip(mContext, isFront ? 54.5f: ismBottomLayout() ? 63 : 28.5f);
        }
        mHighSpeedServiceIconLayout.setLayoutParams(layoutParams);
        // The name is shown only in front, and the distance text is 22 dip in front and 16 dip
        // otherwise.
        mServiceAreaName.setVisibility(isFront ? View.VISIBLE : View.GONE);
        mServiceAreaName.setLayoutParams(layoutParams1);
        mServiceDistanceLayout.setLayoutParams(layoutParams2);
        mServiceDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isFront ? 22 : 16);
    }

    /**
     * Both views are filled from the same meter value, with UtilsFunction supplying the number and
     * its unit separately, so they are set together to stay consistent.
     */
    @Override
    public void updateDistance(int meter) {
        mServiceDistanceText.setText(UtilsFunction.getEdaValue(meter));
        mServiceDistanceUnit.setText(UtilsFunction.getEdaUnit(meter));
    }

    /**
     * Maps each sub-kind code to a drawable and sets it as the background of the slot at that
     * entry's position, then derives the style from the number of entries. A code with no drawable
     * leaves its slot untouched, as does any slot past the last entry, and entries past the fourth
     * are counted but not drawn. Example: [2, 20, 7] puts a restaurant in slot 0 and a gas station
     * in slot 1, leaves slot 2 as it was, and picks the large style.
     */
    private void setIcon(List<Integer> subTypeList) {
        if (mContext == null) {
            return;
        }
        // 处理 高速服务区图标的逻辑
        // 当icon列表为空时，直接切换为小样式
        if (CollectionUtil.isEmpty(subTypeList)) {
            mIsSmallStyle = true;
        } else {
            // entryCount counts every entry, recognised or not. For example, input [1, 99] gives
            // entryCount 2, so the large style is used even though only one icon is drawn.
            int entryCount = 0;
            for (int result : subTypeList) {
                entryCount ++;
                int iconId = 0;
                switch (result) {
                    case ICON_TYPE_PARKING:
                        iconId = R.drawable.didinavi_full_parking_icon;
                        break;
                    case ICON_TYPE_RESTAURANT:
                        iconId = R.drawable.didinavi_full_restaurant_icon;
                        break;
                    case ICON_TYPE_SUPERMARKET:
                        iconId = R.drawable.didinavi_full_supermarket_icon;
                        break;
                    case ICON_TYPE_HOTEL:
                        iconId = R.drawable.didinavi_full_hotel_icon;
                        break;
                    case ICON_TYPE_TOILET:
                        iconId = R.drawable.didinavi_full_toilet_icon;
                        break;
                    case ICON_TYPE_MAINTENANCE:
                        iconId = R.drawable.didinavi_full_maintenance_icon;
                        break;
                    case ICON_TYPE_CHARGING:
                        iconId = R.drawable.didinavi_full_charging_icon;
                        break;
                    case ICON_TYPE_GAS_STATION_0:
                    case ICON_TYPE_GAS_STATION_1:
                    case ICON_TYPE_GAS_STATION_2:
                    case ICON_TYPE_GAS_STATION_3:
                    case ICON_TYPE_GAS_STATION_4:
                    case ICON_TYPE_GAS_STATION_5:
                    case ICON_TYPE_GAS_STATION_6:
                        iconId = R.drawable.didinavi_full_gas_station_icon;
                        break;
                    default:
                        break;
                }
                // Bounds the slot index to the four icons; entryCount - 1 turns the 1-based count
                // into a slot index.
                if (entryCount > 0 && entryCount <= mIconList.size() && iconId > 0) {
                    mIconList.get(entryCount - 1).setBackground(mContext.getResources().getDrawable(iconId));
                }
            }
            // Duplicate codes each count toward entryCount, so [5, 5] draws two toilet icons and
            // uses the large style.
            mIsSmallStyle = entryCount < 2; // 图标数量小于2时，展示小样式
        }
    }

    /**
     * Reports the style chosen by the last setIcon call, or false before any data has been set.
     */
    public boolean isSmallStyle() {
        return mIsSmallStyle;
    }
}
