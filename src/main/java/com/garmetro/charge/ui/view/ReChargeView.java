/*
 * Builds a charging-station map marker by inflating layout_recharge into this RelativeLayout,
 * caching its child views in fields, and then restyling and filling them from setMakerData. All
 * three constructors lead to the three-argument one, which calls init, so the cached views exist
 * before any setMakerData call. setMakerData chooses one of three looks: selected, highlighted, or
 * the inflated default. It then writes the price and the fast and slow gun counts, hiding any gun
 * row whose total is zero.
 */
package com.garmetro.charge.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.charge.R;
import com.garmetro.charge.utils.StaticUtils;

/**
 * 充电站地图上标点的自定义View
 * 对应布局文件layout_recharge.xml
 */
public class ReChargeView extends RelativeLayout {
    private ImageView mIconWeltetorIv;
    private ImageView mFastIv;
    private ImageView mSlowIv;
    private ImageView mArrowIv;
    private ImageView mPriceUnitIv;
    private TextView mFastFreeGunTV;
    private TextView mFastTotalGunTV;
    private TextView mSlowFreeGunTv;
    private TextView mSlowTotalGunTv;
    private TextView mFFastTV;
    private TextView mXFastTV;
    private TextView mFSlowTv;
    private TextView mXSlowTv;
    private TextView mPriceValueTv;
    private Context mContext;
    /**
     * Outer container whose background and padding carry the selected or highlighted look.
     */
    private View mWrapperLayout;
    private LinearLayout mFastGunInfoLl;
    private LinearLayout mSlowGunInfoLl;
    private LinearLayout mGunInfoLl;
    /**
     * Base text size in sp for the gun texts. The selected look uses it for the slash texts and
     * one less, 13, for the counts and the f labels.
     */
    private int textsize = 14;

    public ReChargeView(Context context) {
        this(context, null);
    }

    public ReChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views directly under this view, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_recharge, this);
        mWrapperLayout = findViewById(R.id.wrapper_layout);
        mIconWeltetorIv = (ImageView) findViewById(R.id.youxuan_station_iv);
        mFastGunInfoLl = (LinearLayout) findViewById(R.id.fast_gun_info_ll);
        mGunInfoLl = (LinearLayout) findViewById(R.id.gun_info_ll);
        mFastFreeGunTV = (TextView) findViewById(R.id.free_gun_num_tv);
        mXFastTV = (TextView)findViewById(R.id.xian_fast_tv);// 斜杠
        mFastTotalGunTV = (TextView) findViewById(R.id.total_gun_num_tv);
        mFFastTV = (TextView)findViewById(R.id.f_fast_tv);// f（fast）

        mSlowGunInfoLl = (LinearLayout) findViewById(R.id.slow_gun_info_ll);
        mSlowFreeGunTv = (TextView) findViewById(R.id.free_slow_gun_num_tv);
        mXSlowTv = (TextView) findViewById(R.id.xian_slow_tv);// 斜杠
        mSlowTotalGunTv = (TextView) findViewById(R.id.total_slow_gun_num_tv);
        mFSlowTv = (TextView) findViewById(R.id.f_slow_tv);// f（slow）
        mFastIv = (ImageView) findViewById(R.id.iv_fast);
        mSlowIv = (ImageView) findViewById(R.id.iv_slow);
        mArrowIv = (ImageView) findViewById(R.id.arrow_iv);
        mPriceValueTv = (TextView) findViewById(R.id.price_value_tv);
        mPriceUnitIv = (ImageView) findViewById(R.id.icon_price_unit_iv);

    }

    /**
     * Restyles only when isSelected or highlighted is true, and isSelected wins when both are set.
     * When neither is set, the styling from inflation or from an earlier call is left as it is,
     * and only the price, the icon visibility and the gun counts are refreshed.
     */
    public void setMakerData(boolean isShowWeltetorIcon, int fastTotalGunNum, int fastFreeGunNum, int slowTotalGunNum, int slowFreeGunNum, boolean isSelected, boolean highlighted,String price) {
        if (isSelected) {
            mWrapperLayout.setBackground(mContext.getDrawable(R.drawable.bg_marker_selected_shape));
            mFastGunInfoLl.setBackground(mContext.getDrawable(R.drawable.bg_select_gun_map));
            mSlowGunInfoLl.setBackground(mContext.getDrawable(R.drawable.bg_select_gun_map));
            // Both gun icons become 19dp squares through the fast icon's params, converted to
            // pixels by StaticUtils.dip2px.
            ViewGroup.LayoutParams layoutParams = mFastIv.getLayoutParams();
            layoutParams.height = StaticUtils.dip2px(mContext, 19.0f);
            layoutParams.width = StaticUtils.dip2px(mContext, 19.0f);
            mFastIv.setLayoutParams(layoutParams);
            mSlowIv.setLayoutParams(layoutParams);
            mFastIv.setImageResource(R.drawable.icon_fast_gun_sl);
            mSlowIv.setImageResource(R.drawable.icon_slow_gun_sl);
            mPriceUnitIv.setImageResource(R.drawable.icon_price_unit_w);
            mFastFreeGunTV.setTextSize(textsize - 1);
            mXFastTV.setTextSize(textsize);
            mSlowFreeGunTv.setTextSize(textsize - 1);
            mXSlowTv.setTextSize(textsize);
            mFastFreeGunTV.setTextColor(mContext.getResources().getColor(R.color.white));
            mXFastTV.setTextColor(mContext.getResources().getColor(R.color.white));
            mSlowFreeGunTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mXSlowTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mFastTotalGunTV.setTextSize(textsize - 1);
            mFFastTV.setTextSize(textsize - 1);
            mSlowTotalGunTv.setTextSize(textsize - 1);
            mFSlowTv.setTextSize(textsize - 1);
            // ARGB with alpha 0xcc gives white at about 80 percent opacity, so the totals read
            // dimmer than the pure white free counts.
            mFastTotalGunTV.setTextColor(Color.parseColor("#ccFFFFFF"));
            mFFastTV.setTextColor(Color.parseColor("#ccFFFFFF"));
            mSlowTotalGunTv.setTextColor(Color.parseColor("#ccFFFFFF"));
            mFSlowTv.setTextColor(Color.parseColor("#ccFFFFFF"));
            mIconWeltetorIv.setImageResource(R.drawable.icon_xiaojuyouxuan_station_sl);
            mArrowIv.setImageResource(R.drawable.icon_arrow_down_sl);
            mPriceValueTv.setTextColor(mContext.getResources().getColor(R.color.white));
            // setTextSize with a bare number is taken as sp, so the selected price is 21sp.
            mPriceValueTv.setTextSize(21);
            ViewGroup.LayoutParams params = mGunInfoLl.getLayoutParams();
            float density = mContext.getResources().getDisplayMetrics().density;
            // Fixed 90dp width for the gun info block; for example, density 2.0 gives 180 pixels,
            // and the cast drops any fraction.
            params.width = (int) (90 * density);
            mGunInfoLl.setLayoutParams(params);
        } else if (highlighted) {
            mWrapperLayout.setBackground(mContext.getDrawable(R.drawable.bg_marker_default_shape_hig));
            float density = mContext.getResources().getDisplayMetrics().density;
            // Padding in dp is converted to pixels in left, top, right, bottom order; at density
            // 3.0 this is 24, 12, 12, 24.
            mWrapperLayout.setPadding((int) (8 * density), (int) (4 * density), (int) (4 * density), (int) (8 * density));
            mArrowIv.setImageResource(R.drawable.icon_arrow_down_hi);
        }
        // The typeface is applied again on every call, whatever the state.
        mPriceValueTv.setTypeface(StaticUtils.getDINTypeface(getContext()));
        mPriceValueTv.setText(price);

        // Only visibility is decided here; the icon's image changes only in the selected look.
        if (isShowWeltetorIcon) {
            mIconWeltetorIv.setVisibility(VISIBLE);
        } else {
            mIconWeltetorIv.setVisibility(GONE);
        }
        // A total of zero hides the whole fast row. The free count is shown as given and is not
        // checked against the total.
        if (fastTotalGunNum != 0) {
            mFastGunInfoLl.setVisibility(VISIBLE);
            mFastTotalGunTV.setText("" + fastTotalGunNum);
            mFastFreeGunTV.setText("" + fastFreeGunNum);
        } else {
            mFastGunInfoLl.setVisibility(GONE);
        }
        // The slow row follows the same rule, keyed on slowTotalGunNum.
        if (slowTotalGunNum != 0) {
            mSlowGunInfoLl.setVisibility(VISIBLE);
            mSlowTotalGunTv.setText("" + slowTotalGunNum);
            mSlowFreeGunTv.setText("" + slowFreeGunNum);
        } else {
            mSlowGunInfoLl.setVisibility(GONE);
        }
    }
}
