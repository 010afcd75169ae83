/*
 * Brief variant of the station marker: it inflates layout_recharge_brief into this RelativeLayout,
 * caches the child views in init, and lets setMakerData restyle them and fill in the fast and slow
 * gun counts. As in the full marker, every constructor ends in init, so the fields are set before
 * setMakerData runs. This variant has no price view and no separate slash or f label views, so the
 * slash is written into the total text itself.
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
 * 充电站地图上标点的自定义View（简略样式）
 * 对应布局文件layout_recharge_brief.xml
 */
public class ReChargeViewBrief extends RelativeLayout {
    private ImageView mIconWeltetorIv;
    private ImageView mFastIv;
    private ImageView mSlowIv;
    private ImageView mArrowIv;
    private TextView mFastFreeGunTV;
    private TextView mFastTotalGunTV;
    private TextView mSlowFreeGunTv;
    private TextView mSlowTotalGunTv;
    private Context mContext;
    private View mWrapperLayout;
    private LinearLayout mFastGunInfoLl;
    private LinearLayout mSlowGunInfoLl;
    /**
     * Base size in sp, used unchanged for both the free and total counts in the selected look.
     */
    private int textsize = 15;

    public ReChargeViewBrief(Context context) {
        this(context, null);
    }

    public ReChargeViewBrief(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReChargeViewBrief(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root places the brief layout's children directly in this
        // view.
        LayoutInflater.from(mContext).inflate(R.layout.layout_recharge_brief, this);
        mWrapperLayout = findViewById(R.id.wrapper_layout);
        mIconWeltetorIv = (ImageView) findViewById(R.id.youxuan_station_iv);
        mFastGunInfoLl = (LinearLayout) findViewById(R.id.fast_gun_info_ll);
        mFastFreeGunTV = (TextView) findViewById(R.id.free_gun_num_tv);
        mFastTotalGunTV = (TextView) findViewById(R.id.total_gun_num_tv);

        mSlowGunInfoLl = (LinearLayout) findViewById(R.id.slow_gun_info_ll);
        mSlowFreeGunTv = (TextView) findViewById(R.id.free_slow_gun_num_tv);
        mSlowTotalGunTv = (TextView) findViewById(R.id.total_slow_gun_num_tv);
        mFastIv = (ImageView) findViewById(R.id.iv_fast);
        mSlowIv = (ImageView) findViewById(R.id.iv_slow);
        mArrowIv = (ImageView) findViewById(R.id.arrow_iv);

    }

    /**
     * 设置标点的快慢枪数量、选中及高亮状态
     */
    public void setMakerData(boolean isShowWeltetorIcon, int fastTotalGunNum, int fastFreeGunNum, int slowTotalGunNum, int slowFreeGunNum, boolean isSelected, boolean highlight) {
        // isSelected takes precedence over highlight. With neither set, nothing is restyled, so
        // the look from inflation or an earlier call remains and only the icon visibility and the
        // counts change.
        if (isSelected) {
            mWrapperLayout.setBackground(mContext.getDrawable(R.drawable.bg_marker_selected_shape));
            ViewGroup.LayoutParams layoutParams = mFastIv.getLayoutParams();
            layoutParams.height = StaticUtils.dip2px(mContext, 17.6f);
            layoutParams.width = StaticUtils.dip2px(mContext, 17.6f);
            layoutParams.height = StaticUtils.dip2px(mContext, 19.0f);
            layoutParams.width = StaticUtils.dip2px(mContext, 19.0f);
            // The size written last, 19dp, is the one applied, and both gun icons receive it from
            // the same params object.
            mFastIv.setLayoutParams(layoutParams);
            mSlowIv.setLayoutParams(layoutParams);
            mFastIv.setImageResource(R.drawable.icon_fast_gun_sl);
            mSlowIv.setImageResource(R.drawable.icon_slow_gun_sl);
            mFastFreeGunTV.setTextSize(textsize);
            mSlowFreeGunTv.setTextSize(textsize);
            mFastFreeGunTV.setTextColor(mContext.getResources().getColor(R.color.white));
            mSlowFreeGunTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mFastTotalGunTV.setTextSize(textsize);
            mSlowTotalGunTv.setTextSize(textsize);
            // White with alpha 0xcc, so the totals appear dimmer than the white free counts.
            mFastTotalGunTV.setTextColor(Color.parseColor("#ccFFFFFF"));
            mSlowTotalGunTv.setTextColor(Color.parseColor("#ccFFFFFF"));
            mIconWeltetorIv.setImageResource(R.drawable.icon_xjyx_station_sl_brief);
            mArrowIv.setImageResource(R.drawable.icon_arrow_down_sl);
        } else if (highlight) {
            mWrapperLayout.setBackground(mContext.getDrawable(R.drawable.bg_marker_default_shape_hig));
            float density = mContext.getResources().getDisplayMetrics().density;
            // Padding of 7, 4, 4, 7 dp in left, top, right, bottom order, one dp less on the left
            // and bottom than the full marker; at density 2.0 this is 14, 8, 8, 14 pixels.
            mWrapperLayout.setPadding((int) (7 * density), (int) (4 * density), (int) (4 * density), (int) (7 * density));
            mArrowIv.setImageResource(R.drawable.icon_arrow_down_hi);
        }
        if (isShowWeltetorIcon) {
            mIconWeltetorIv.setVisibility(VISIBLE);
        } else {
            mIconWeltetorIv.setVisibility(GONE);
        }
        // A zero total hides the fast row. A nonzero total shows the row whatever the free count
        // is, even a free count above the total.
        if (fastTotalGunNum != 0) {
            mFastGunInfoLl.setVisibility(VISIBLE);
            // The total carries its own leading slash; for example, 3 free of 8 shows as 3 and /8
            // side by side.
            mFastTotalGunTV.setText("/" + fastTotalGunNum);
            mFastFreeGunTV.setText("" + fastFreeGunNum);
        } else {
            mFastGunInfoLl.setVisibility(GONE);
        }
        // The slow row follows the same rule and formatting, keyed on slowTotalGunNum.
        if (slowTotalGunNum != 0) {
            mSlowGunInfoLl.setVisibility(VISIBLE);
            mSlowTotalGunTv.setText("/" + slowTotalGunNum);
            mSlowFreeGunTv.setText("" + slowFreeGunNum);
        } else {
            mSlowGunInfoLl.setVisibility(GONE);
        }
    }
}
