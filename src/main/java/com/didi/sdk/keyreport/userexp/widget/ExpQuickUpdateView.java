/*
 * Builds a bottom panel of quick-comment chips grouped into pages, placed in the host activity's
 * content view. showDialog shows an existing container again, or inflates one and adds it. It then
 * runs init to wire the views and adapter. notifyQuickUpdateData stores the config groups and
 * builds one page view and one title per group in two parallel lists. updateData refreshes the
 * indicator and pager, and each page's FlowLayout is filled when the pager creates it. A page
 * shows only entries whose eventType is "common" or matches the stored reportType. The context
 * must be an Activity, because it is cast as one to reach the content view.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItem;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItemEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * description:反馈体验定制卡片
 **/
public class ExpQuickUpdateView {
    private Context context;
    private FrameLayout.LayoutParams params;
    private ViewPagerIndicator vpIndicator;
    private ViewPager updateViewPager;
    private View expQuickUpdateLine;
    /**
     * mTabContents and titleList run in parallel: index i of each belongs to configItems index i
     * and to pager page i.
     */
    private List<View> mTabContents = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ArrayList<ExpCommentConfigItem> configItems = null;
    private TextView expQuickUpdateCancel;
    private FlowLayout.OnItemClickListener itemClickListener;
    private ViewGroup expQuickUpdateDialog;
    /**
     * A JSON string whose field names match the getters read here: type, typeText, icon, items,
     * eventType and values.
     */
    public static final String DEFAULT_DATA =
            "{\"data\":[{\"type\":\"update\",\"typeText\":\"状态更新\",\"icon\":\"url2\",\"items\":[{\"eventType\":\"common\",\"values\":[\"通行恢复中\"]}]},{\"type\":\"help\",\"typeText\":\"求助\",\"icon\":\"url\",\"items\":[{\"eventType\":\"common\",\"values\":[\"影响通行么？\"]}]},{\"type\":\"boast\",\"typeText\":\"花式夸\",\"icon\":\"url3\",\"items\":[{\"eventType\":\"common\",\"values\":[\"向活雷锋致敬\"]}]}],\"status\":0,\"message\":\"\"}";
    private String reportType;
    private ExpPageAdapter expPageAdapter;

    public ExpQuickUpdateView(Context context) {
        this.context = context;
    }

    /**
     * Runs on every showDialog, so listeners are set again each time. The adapter is created only
     * once and then reused.
     */
    private void init(View rootView) {
        expQuickUpdateCancel = (TextView) rootView.findViewById(R.id.exp_quick_update_cancel);
        vpIndicator = rootView.findViewById(R.id.exp_quick_update_indicator);
        expQuickUpdateDialog = rootView.findViewById(R.id.exp_quick_update_dialog);
        // Clears the panel's padding after its first layout, and the listener removes itself so it
        // runs once per init.
        expQuickUpdateDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                expQuickUpdateDialog.setPadding(0, 0, 0, 0);
                expQuickUpdateDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        updateViewPager = rootView.findViewById(R.id.exp_quick_update_vp);
        expQuickUpdateLine = rootView.findViewById(R.id.exp_quick_update_line);
        expQuickUpdateCancel.setOnClickListener(v -> {
            dismissDialog();
        });
        rootView.findViewById(R.id.exp_quick_update_cancel_view).setOnClickListener(v -> {
            dismissDialog();
        });
        vpIndicator.setViewPager(updateViewPager, 0);
        vpIndicator.setTabItemTitles(titleList);
        if (expPageAdapter == null) {
            expPageAdapter = new ExpPageAdapter();
        }
        updateViewPager.setAdapter(expPageAdapter);
        // The limit equals the page count, so every page stays created; with three groups, all
        // three are kept in memory.
        updateViewPager.setOffscreenPageLimit(titleList.size());
        updateViewPager.setCurrentItem(0);
    }

    public void showDialog() {
        // Throws a ClassCastException if the context is not an Activity.
        ViewGroup decorView = getContentView((Activity) context);
        View containerView = decorView.findViewById(R.id.exp_quick_update_dialog_container);
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
            init(containerView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.report_exp_quick_update, null);
            // The height given here is replaced on the next line by the screen height from
            // CommonUtil, so the panel is as tall as the screen.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DimenUtil.dip2px(context, 263.5f), Gravity.BOTTOM);
            params.height = CommonUtil.getScreenHeightWithoutCathe(context);
            params.gravity = Gravity.BOTTOM;
            decorView.addView(rootView, params);
            init(rootView);
        }
        // Must follow init, because setDayNightMode uses views that init looks up.
        setDayNightMode(CommonUtil.isIsNightMode());
        updateData();
    }

    private ViewGroup getContentView(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            return (ViewGroup) ((ViewGroup) decorView).findViewById(android.R.id.content);
        }
        return null;
    }


    /**
     * pos indexes configItems, so it must be below its size. The group's type is passed to every
     * chip it creates.
     */
    private void fillTextView(FlowLayout layout, int pos) {
        layout.removeAllViews();
        if (configItems != null) {
            ExpCommentConfigItem item = configItems.get(pos);
            String type = item.getType();
            if (configItems != null) {
                for (ExpCommentConfigItemEntry entry : item.getItems()) {
                    // With reportType "block", entries whose eventType is "common" or "block"
                    // produce chips and "work" entries are skipped. Because "common" is tested
                    // first, a common entry works even when reportType is null, but any other
                    // entry needs a non-null reportType.
                    if ("common".equals(entry.getEventType()) || reportType.equals(entry.getEventType())) {
                        if (entry == null) {
                            continue;
                        }
                        for (String value : entry.getValues()) {
                            layout.createTextView(value, type);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps ids to type names: 1 gives "event"; 2, 6 and 8 give "block"; 3 gives "work"; and 7
     * gives "control". Any other id, or null, gives "".
     */
    public String getEventReportType(Integer eventId) {
        String reportType = "";
        if (eventId == null) {
            return reportType;
        }
        switch (eventId) {
            case 1:
                reportType = "event";
                break;
            case 6:
            case 8:
            case 2:
                reportType = "block";
                break;
            case 3:
                reportType = "work";
                break;
            case 7:
                reportType = "control";
                break;
            default:
                break;
        }
        return reportType;
    }

    /**
     * Rebuilds both lists with freshly inflated page views; if items is null, both lists end up
     * empty and the pager shows no pages.
     */
    public void notifyQuickUpdateData(ArrayList<ExpCommentConfigItem> items, String reportType) {
        this.reportType = reportType;
        titleList.clear();
        mTabContents.clear();
        configItems = items;
        if (configItems != null) {
            for (ExpCommentConfigItem item : configItems) {
                View view = View.inflate(context, R.layout.report_exp_quick_update_flow, null);
                titleList.add(item.getTypeText());
                mTabContents.add(view);
            }
        }
        updateData();
    }


    /**
     * Does nothing until init has created the indicator and adapter; showDialog calls it again
     * after init, so data set earlier is still shown.
     */
    private void updateData() {
        if (vpIndicator != null && expPageAdapter != null) {
            vpIndicator.setTabItemTitles(titleList);
            expPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only hides the container; it stays in the view tree, and the next showDialog finds it and
     * makes it visible again.
     */
    public void dismissDialog() {
        View containerView = getContentView((Activity) context).findViewById(R.id.exp_quick_update_dialog_container);
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(FlowLayout.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    class ExpPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabContents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so the newly inflated views in mTabContents replace the old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(mTabContents.get(position));
            FlowLayout layout = mTabContents.get(position).findViewById(R.id.fl_layout);
            // Tags the FlowLayout with its page title, so the same index links chip layout and
            // title.
            layout.setTag(titleList.get(position));
            fillTextView(layout, position);
            // The listener is attached only when a page is created, so a listener set later
            // reaches pages only once they are recreated.
            if (itemClickListener != null) {
                layout.setOnItemClickListener(itemClickListener);
            }
            return mTabContents.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Uses views found in init, so it works only after showDialog has run at least once.
     */
    public void setDayNightMode(boolean isNight) {
        if (isNight) {
            expQuickUpdateDialog.setBackgroundResource(R.drawable.exp_update_dialog_background_night);
            expQuickUpdateLine.setBackgroundColor(Color.parseColor("#444D5A"));
        } else {
            expQuickUpdateDialog.setBackgroundResource(R.drawable.exp_update_dialog_background_day);
            expQuickUpdateLine.setBackgroundColor(Color.parseColor("#F3F4F5"));
        }
    }
}
