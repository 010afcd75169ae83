/*
 * Toll-station card that inflates its panel into itself, shows a facility's name and remaining
 * distance, and switches between focused and unfocused sizes. setViewData stores the bottom flag
 * first, then calls updateDistance and resetView. resetView's unfocused margins depend on that
 * stored flag, so setViewData should run before resetView is called on its own. The container
 * calls resetView when a slot is clicked and updateDistance on later distance updates.
 */
package com.didi.nav.ui.widget.full;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class HighSpeedChargeView extends BaseHighSpeedView {
    private Context mContext;
    private ViewGroup mChargeViewRoot;
    private ImageView mChargeIcon;
    private TextView mChargeAreaName;
    private ViewGroup mChargeDistanceLayout;
    private TextView mChargeDistanceText;
    private TextView mChargeDistanceUnit;

    public HighSpeedChargeView(Context context) {
        this(context, null);
    }

    public HighSpeedChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighSpeedChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With a null context nothing is inflated and mContext stays null; setViewData and resetView
     * test mContext and return early.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        // The panel is inflated with this view as its attached root, so the returned root is this
        // view and the lookups below search the inflated panel.
        View root = inflate(mContext, R.layout.didinav_full_high_speed_charge_panel, this);
        mChargeViewRoot = (ViewGroup)root.findViewById(R.id.high_speed_charge_layout);
        mChargeIcon = (ImageView)root.findViewById(R.id.charge_icon);
        mChargeAreaName = (TextView)root.findViewById(R.id.charge_area_name);
        mChargeDistanceLayout = (ViewGroup)root.findViewById(R.id.charge_distance_layout);
        mChargeDistanceText = (TextView)root.findViewById(R.id.charge_distance_text);
        mChargeDistanceUnit = (TextView)root.findViewById(R.id.charge_distance_unit);
    }

    @Override
    public void setViewData(NavHighwayFacility facility, boolean isBottom) {
        if (facility == null || mContext == null) {
            return;
        }
        setBottomLayout(isBottom);
        mChargeAreaName.setText(facility.getFacilityName());
        // The cast narrows the remaining distance to int before it is formatted.
        updateDistance((int)facility.getRemanenDistance());
        //收费站角标背景，近处与远处不同
        Drawable drawable = mContext.getResources().getDrawable(isBottom ? R.drawable.didinavi_full_high_speed_charge_near_bg : R.drawable.didinavi_full_high_speed_charge_far_bg);
        mChargeViewRoot.setBackground(drawable);

        // The bottom, nearest card starts focused and a top card starts unfocused; resetView also
        // stores this as the front flag.
        resetView(isBottom);
    }

    @Override
    public void resetView(boolean isFocused) {
        if (mContext == null) {
            return;
        }
        setIsFront(isFocused);

        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) mChargeIcon
                .getLayoutParams();
        RelativeLayout.LayoutParams distanceLayoutParams = (RelativeLayout.LayoutParams) mChargeDistanceLayout
                .getLayoutParams();

        float iconTopMargin, distanceTopMargin, distanceTextSize;
        // Example: a focused card gets icon 10 dp, distance 33 dp and text 22; an unfocused bottom
        // card gets 35.5, 34.5 and 16; an unfocused top card gets 10, 9 and 16.
        iconTopMargin = isFocused ? 10 : (ismBottomLayout() ? 35.5f : 10);
        distanceTopMargin = isFocused ? 33 : (ismBottomLayout() ? 34.5f : 9);
        distanceTextSize = isFocused ? 22 : 16;

        iconLayoutParams.topMargin = UtilsFunction.dip(mContext, iconTopMargin);
        distanceLayoutParams.topMargin = UtilsFunction.dip(mContext, distanceTopMargin);

        mChargeIcon.setLayoutParams(iconLayoutParams);
        // The facility name appears only while the card is focused.
        mChargeAreaName.setVisibility(isFocused ? View.VISIBLE : GONE);
        mChargeDistanceLayout.setLayoutParams(distanceLayoutParams);
        // The size is set in DIP units, so the user's font scale does not change it, unlike SP.
        mChargeDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, distanceTextSize);
    }

    @Override
    public void updateDistance(int distance) {
        // The value and the unit are formatted separately from the same distance and go to two
        // text views.
        mChargeDistanceText.setText(UtilsFunction.getEdaValue(distance));
        mChargeDistanceUnit.setText(UtilsFunction.getEdaUnit(distance));
    }
}
