/*
 * Shows the current route preference as a small pill: a bold label and an arrow icon inside an
 * inner horizontal layout with a background drawable. The label is read from
 * HaiTunMapSettingManager when the view is built, and again whenever a local broadcast with the
 * SettingDirectionReceiver action arrives, so a settings screen only has to send that broadcast to
 * refresh the pill. Values 0 and 1 show fixed gray texts, and any other value gets a highlighted
 * label built from the PathPreferenceFunc flag checks. The receiver is unregistered on detach, and
 * an optional listener passes visibility changes on to callers.
 */
package com.didi.nav.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceFunc;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;

/**
 * Describe:展示路线偏好的按钮view
 */
public class RouteStrategyButtonWidget extends LinearLayout {

    /**
     * Context from the constructor, used for dp conversion, child views and the settings manager.
     */
    private Context mContext;
    private static final String TAG = "RouteStrategyButton";
    private TextView mRouteDescTv;
    private ImageView mArrowImageView;
    /**
     * Registered on the local broadcast bus. A null or empty action is ignored, and only the
     * SettingDirectionReceiver action re-reads and redraws the preference.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, "android.intent.action.SettingDirectionReceiver")) {
                showRouteStrategy();
            }
        }
    };

    public RouteStrategyButtonWidget(Context context) {
        this(context, null);
    }

    public RouteStrategyButtonWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. mContext must be set before init runs, because init reads it for
     * every child view and dp value.
     */
    public RouteStrategyButtonWidget(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        // The inner layout holds the label and the arrow and carries the padding and the
        // background, so the outer view only centers it at a fixed height.
        LinearLayout routeStrategyLayout = new LinearLayout(mContext);
        routeStrategyLayout.setGravity(Gravity.CENTER_VERTICAL);
        routeStrategyLayout.setOrientation(LinearLayout.HORIZONTAL);

        routeStrategyLayout.setOrientation(LinearLayout.HORIZONTAL);
        routeStrategyLayout.setGravity(Gravity.CENTER_VERTICAL);
        routeStrategyLayout.setPadding(UtilsFunction.dip(mContext, 10),
                UtilsFunction.dip(mContext, 9),
                UtilsFunction.dip(mContext, 8),
                UtilsFunction.dip(mContext, 9));

        mRouteDescTv = new TextView(mContext);
        mRouteDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRouteDescTv.setLetterSpacing(0.05f);
        }
        mRouteDescTv.setTypeface(null, Typeface.BOLD);
        mRouteDescTv.setTextColor(getResources().getColor(R.color.path_preference_desc_color));
        mArrowImageView = new ImageView(mContext);

        // The arrow is fixed at 5 by 9 dp, with a 3 dp gap after the text.
        LayoutParams imageViewParams = new LayoutParams(
                UtilsFunction.dip(mContext, 5),
                UtilsFunction.dip(mContext, 9));
        imageViewParams.leftMargin = UtilsFunction.dip(mContext, 3);
        mArrowImageView.setLayoutParams(imageViewParams);

        routeStrategyLayout.addView(mRouteDescTv);
        routeStrategyLayout.addView(mArrowImageView);
        routeStrategyLayout.setBackgroundResource(R.drawable.didinavi_route_strategy);
        //注册广播，如果设置了偏好，更新展示的路线偏好
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SettingDirectionReceiver");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        // This must come after mRouteDescTv and mArrowImageView are created, since
        // showRouteStrategy writes to both.
        showRouteStrategy();

        // The inner pill is as wide as its content and a fixed 35 dp tall.
        LayoutParams btnParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                UtilsFunction.dip(mContext, 35));
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        addView(routeStrategyLayout, btnParams);
    }

    /**
     * The preference value last read from settings, overwritten on each refresh.
     */
    private int mCurrentShowStrategy;//当前展示的路线偏好

    /**
     * 展示当前的路线偏好
     */
    public void showRouteStrategy() {
        int pathPreference = HaiTunMapSettingManager.getInstance(mContext).getPathPreference();
        mCurrentShowStrategy = pathPreference;
        MR2Log.i(TAG, "showRouteStrategy ==> pathPreference=" + pathPreference);
        if (pathPreference == 0) {
            mArrowImageView.setImageResource(R.drawable.didi_nav_route_strategy_gray);
            mRouteDescTv.setTextColor(getResources().getColor(R.color.path_preference_desc_color));
            mRouteDescTv.setText(getResources().getString(R.string.didinav_route_strategy_default));
        } else if (pathPreference == 1) {
            mArrowImageView.setImageResource(R.drawable.didi_nav_route_strategy_gray);
            mRouteDescTv.setTextColor(getResources().getColor(R.color.path_preference_desc_color));
            mRouteDescTv.setText(getResources().getString(R.string.didinav_route_strategy_auto_rec));
        } else {
            mRouteDescTv.setTextColor(getResources().getColor(R.color.path_preference_desc_selected_color));
            mArrowImageView.setImageResource(R.drawable.didi_nav_route_strategy_highlight);
            String pathDesc = getPathDesc(pathPreference);
            mRouteDescTv.setText(pathDesc);
        }
    }

    /**
     * Checks four flags in a fixed order: avoid-charge, time-first, highway-first, avoid-jam. The
     * first flag found writes its text. The next flag found after that appends "..." and returns
     * at once, so the label is a single text, possibly followed by "...". For example,
     * avoid-charge plus avoid-jam gives the avoid-charge text then "...", highway-first alone
     * gives only its text, and no flag set gives an empty string.
     */
    private String getPathDesc(int pathPreference) {
        boolean isAvoidCharge = PathPreferenceFunc.isAvoidCharge(pathPreference);
        boolean isTime = PathPreferenceFunc.isTimeFirst(pathPreference);
        boolean isChange = PathPreferenceFunc.isHighWayFirst(pathPreference);
        boolean isJam = PathPreferenceFunc.isAvoidJam(pathPreference);

        StringBuilder desc = new StringBuilder();
        if (isAvoidCharge) {
            desc.append(getResources().getString(R.string.didinav_route_strategy_avoid_charge));
        }

        if (isTime) {
            if (desc.length() > 0) {
                desc.append("...");
                return desc.toString();
            }
            desc.append(getResources().getString(R.string.didinav_route_strategy_time_first));
        }

        if (isChange) {
            if (desc.length() > 0) {
                desc.append("...");
                return desc.toString();
            }
            desc.append(getResources().getString(R.string.didinav_route_strategy_highway_first));
        }

        if (isJam) {
            if (desc.length() > 0) {
                desc.append("...");
                return desc.toString();
            }
            desc.append(getResources().getString(R.string.didinav_route_strategy_avoid_jam));
        }
        return desc.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastReceiver != null) {
            // Releases the receiver on detach so the broadcast manager no longer holds this view.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Lets a parent observe visibility changes of this view or of an ancestor, exactly as reported
     * to View.onVisibilityChanged.
     */
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View changedView, int visibility);
    }

    private OnVisibilityChangedListener visibilityChangedListener;

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is optional; with none set, the change only reaches the superclass.
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }
}
