/*
 * A bottom-anchored navigation panel for adding or deleting a pass-way point, with three modes
 * that share one view tree. In add mode it reverse-geocodes a coordinate and moves between
 * loading, failure and content states. When the lookup succeeds, it stores the resulting point and
 * country id for the add button. In along-search mode, the caller supplies the POI and text
 * directly, so no request is made. Delete mode only wires the buttons to a caller's click
 * listener. The panel attaches itself to an activity's content view, reports its measured height
 * after each state change, and can close itself through a countdown that simulates a cancel click.
 */
package com.didi.nav.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.utils.ReverseGeoParamHelper;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.LocateUtil;
import com.didi.nav.ui.utils.PassWayOmegaReport;
import com.didi.nav.ui.utils.PointInfoUtil;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;

/**
 * Holds the mutable state shared by every mode: cached child views, the pending point, the country
 * id, the countdown and the reporting parameters.
 */
public class PassWayDialogView extends RelativeLayout {

    private static final String TAG = "PassWayDialogView";
    /**
     * Action button label in add mode; delete mode sets the label below instead.
     */
    private static final String ACTIONTEXT_ADD = "添加途经点";
    private static final String ACTIONTEXT_DEL = "删除途经点";

    /**
     * Countdown length in seconds. Multiplied by 1000 it gives the timer length in milliseconds,
     * and it is also the first number shown on the cancel button.
     */
    private static final int COUNT_TIME = 8;

    private View contentLayout;
    private View contentLayoutAlongSearch;
    private View btnsLayout;
    private TextView titleTextView;
    private TextView addressTextView;
    private TextView edaUnitTextView;
    private TextView edaValueTextView;
    private TextView etaTextView;
    private TextView cancelTextView;
    private TextView actionTextView;
    private View edaetaLayout;

    private View emptyLayout;
    private View loadingLayout;
    private View loadfailLayout;
    private ImageView loadingIconImg;

    private PassWayDialog.DialogListener dialogListener;

    /**
     * Point passed to the add listener. It stays null until a reverse-geocode success or
     * setContentAlongSearch sets it.
     */
    private NavigationNodeDescriptor passWayPoint;

    private CountDownTimer countDownTimer;
    /**
     * Per-tick label value. It is reset to COUNT_TIME on each startCountDown and decremented after
     * each tick's text is built.
     */
    private int countTimes;
    /**
     * Used only by the delete-mode click reports, so set it through setOmegaParam before those
     * clicks happen.
     */
    private int omegaRefer;
    private String omegaPattern = "";

    /**
     * Callback for the latest reverse-geocode request; each startLoadingPointInfo call replaces
     * it.
     */
    private IHttpListener iHttpListener;
    /**
     * Sent with passWayPoint to the add listener. It is taken from the geocode result, or from
     * poiInfo in along-search mode.
     */
    private int countryId;

    public PassWayDialogView(Context context) {
        this(context, null);
    }
    public PassWayDialogView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, so every constructor ends in init.
        this(context, attrs, -1);
    }
    public PassWayDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches its children. Every other method dereferences
     * these fields, so the layout must contain all of these ids. The day shadow background set
     * here stays until resetInNaviUI replaces it.
     */
    private void init(Context context) {
        inflate(context, R.layout.didinavi_passway_dialog_view, this);
        setBackgroundResource(R.drawable.didinavi_bottom_dialog_bg_shadow_day);

        titleTextView = findViewById(R.id.didinavi_passway_dialog_title);
        addressTextView = findViewById(R.id.didinavi_passway_dialog_address);
        cancelTextView = findViewById(R.id.didinavi_passway_dialog_cancel);
        actionTextView = findViewById(R.id.didinavi_passway_dialog_action);
        edaetaLayout = findViewById(R.id.didinavi_passway_dialog_edaeta_layout);
        edaValueTextView = findViewById(R.id.didinavi_passway_dialog_eda_value);
        edaUnitTextView = findViewById(R.id.didinavi_passway_dialog_eda_unit);
        etaTextView = findViewById(R.id.didinavi_passway_dialog_eta);
        contentLayout = findViewById(R.id.didinavi_passway_dialog_content_layout);
        contentLayoutAlongSearch = findViewById(R.id.didinavi_passway_dialog_content_layout_along_search);
        btnsLayout = findViewById(R.id.didinavi_passway_dialog_btns_layout);

        emptyLayout = findViewById(R.id.didinavi_passway_dialog_empty_layout);
        loadingLayout = findViewById(R.id.didinavi_passway_dialog_loading_layout);
        loadfailLayout = findViewById(R.id.didinavi_passway_dialog_loadfail_layout);
        loadingIconImg = findViewById(R.id.didinavi_passway_dialog_loading_icon);
    }

    public void setDialogListener(PassWayDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public PassWayDialog.DialogListener getDialogListener(){
        return dialogListener;
    }

    public void setOmegaParam(int omegaRefer, String omegaPattern){
        this.omegaRefer = omegaRefer;
        this.omegaPattern = omegaPattern;
    }

    /**
     * Add mode: shows the main content and hides the along-search layout, wires the buttons, and
     * starts the lookup at once. The failure layout retries with the same latLng.
     * addPasswayListener is only dereferenced when the action button is clicked.
     */
    public void setAddDialogInfo( PassWayDialog.AddPasswayListener addPasswayListener, final LatLng latLng) {
        contentLayout.setVisibility(VISIBLE);
        contentLayoutAlongSearch.setVisibility(GONE);

        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PassWayOmegaReport.clickAddPassWayDialog(2); //取消
            }
        });

        actionTextView.setText(ACTIONTEXT_ADD);
        actionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes only when the listener returns true; otherwise it stays open.
                // The add report fires either way.
                if (addPasswayListener.onAddPassway(passWayPoint, countryId)) {
                    dismiss();
                }
                PassWayOmegaReport.clickAddPassWayDialog(1); //添加途经点
            }
        });

        loadfailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadingPointInfo(latLng);
            }
        });

        startLoadingPointInfo(latLng);
    }

    /**
     * Delete mode: no lookup runs here. The action button delegates to actionClickListener and
     * then closes the panel.
     */
    public void setDelDialogInfo(final OnClickListener actionClickListener) {
        contentLayout.setVisibility(VISIBLE);
        contentLayoutAlongSearch.setVisibility(GONE);

        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int action = 2; //取消
                // The tag is set to true only by the countdown's onFinish. That lets a timeout be
                // reported as action 3 instead of the manual-cancel action 2.
                if (v.getTag() != null && v.getTag().equals(true)) {
                    action = 3;
                }
                PassWayOmegaReport.clickDelPassWayDialog(omegaRefer, omegaPattern, action);
            }
        });

        actionTextView.setText(ACTIONTEXT_DEL);
        actionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it still sees the panel attached
                // and the timer alive.
                if (actionClickListener != null) {
                    actionClickListener.onClick(v);
                }
                dismiss();
                final int action = 1; //删除
                PassWayOmegaReport.clickDelPassWayDialog(omegaRefer, omegaPattern, action);
            }
        });
    }

    /**
     * 显示在Activity中
     */
    public void showInActivity(Activity activity) {
        // Returns silently when the activity has no content view.
        ViewGroup rootView = PassWayDialog.getContentView(activity);
        if (rootView == null) {
            return;
        }

        // Removes any earlier panel carrying this id, so the content view holds at most one panel
        // created through this method.
        View view = rootView.findViewById(R.id.passway_window_dialog_id);
        if (view != null) {
            rootView.removeView(view);
        }
        setId(R.id.passway_window_dialog_id);
        // Full width and wrap-content height, pinned to the bottom. resetInNaviUI can later
        // replace these params with a fixed width and a left margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        rootView.addView(this, lp);
    }

    /**
     * Forwards the flag to the listener's onShow; the methods shown here never call it themselves.
     */
    public void callOnShowCallBack(boolean isShow){
        if (dialogListener != null){
            dialogListener.onShow(isShow);
        }
    }

    /**
     * The timer is destroyed first so that onFinish cannot simulate a cancel click after the panel
     * is removed. Every call invokes onHide, even when the view is already detached.
     */
    public void dismiss() {
        destroyCountDown();

        setVisibility(PassWayDialogView.GONE);
        ViewGroup decorView = (ViewGroup)getParent();
        if (decorView != null) {
            decorView.removeView(this);
        }

        if (dialogListener != null) {
            dialogListener.onHide();
        }
    }

    /**
     * Navigation styling is applied only when isInNavi is true; otherwise the view is left
     * untouched. It enlarges both buttons to 17dip text and 45dip height, chooses the day or night
     * skin, applies width and margin, and colors the text.
     */
    public void setInNaviUI(Context context, boolean isInNavi, boolean isFastRoad, boolean isNightMode, boolean isShowLeftRightTop, int curWidth, int leftMargin) {
        if (!isInNavi) { //非导航简化信息框
            return;
        }
        TextView inNaviTitleTextView = findViewById(R.id.didinavi_passway_dialog_title);
        TextView inNaviAddressTextView = findViewById(R.id.didinavi_passway_dialog_address);

        //底部区域
        btnsLayout.setPadding(UtilsFunction.dip(context, 20), UtilsFunction.dip(context, 16),
                UtilsFunction.dip(context, 20), UtilsFunction.dip(context, 20));

        TextView inNaviEdaTextView = findViewById(R.id.didinavi_passway_dialog_eda_value);
        TextView inNaviEdaUnitTextView = findViewById(R.id.didinavi_passway_dialog_eda_unit);
        TextView inNaviEtaTextView = findViewById(R.id.didinavi_passway_dialog_eta);

        //修改"取消" "添加途经点"按钮样式
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // This cast requires the buttons' parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams cellLayoutParams = (LinearLayout.LayoutParams) cancelTextView.getLayoutParams();
        cellLayoutParams.height = UtilsFunction.dip(context, 45);
        cancelTextView.setLayoutParams(cellLayoutParams);

        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LinearLayout.LayoutParams actionlayoutParams = (LinearLayout.LayoutParams) actionTextView.getLayoutParams();
        actionlayoutParams.height = UtilsFunction.dip(context, 45);
        actionTextView.setLayoutParams(actionlayoutParams);

        SkinProvider skinProvider = isNightMode ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
        // 设置面板宽度和左边距
        resetInNaviUI(isNightMode, isShowLeftRightTop, curWidth, leftMargin);

        inNaviTitleTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_PASSWAY_DIALOG_TITLE_TEXT_COLOR")));
        inNaviAddressTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_PASSWAY_DIALOG_ADDRESS_TEXT_COLOR")));
        inNaviEdaTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR")));
        inNaviEdaUnitTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR")));
        inNaviEtaTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR")));

        // Fast-road mode reads a separate set of skin keys for the button backgrounds and text
        // colors.
        if(isFastRoad){
            actionTextView.setBackgroundResource(skinProvider.getResourceInt("NAV_FAST_ROAD_CONFIRM_TEXT_BG"));
            actionTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("NAV_FAST_ROAD_CONFIRM_TEXT_COLOR")));
            cancelTextView.setBackgroundResource(skinProvider.getResourceInt("NAV_FAST_ROAD_CANCEL_TEXT_BG"));
            cancelTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("NAV_FAST_ROAD_CANCEL_TEXT_COLOR")));
        } else {
            actionTextView.setBackgroundResource(skinProvider.getResourceInt("dynamicSureTextIcon"));
            actionTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("dynamicSureTextColor")));
            cancelTextView.setBackgroundResource(skinProvider.getResourceInt("dynamicCancelTextIcon"));
            cancelTextView.setTextColor(context.getResources().getColor(skinProvider.getResourceInt("dynamicCancelTextColor")));
        }
    }

    /**
     * Can be called on its own to re-apply width, left margin and background, for example when the
     * available width changes. With isShowLeftRightTop, the inner content layout gets its own
     * background and the outer view gets a shadow. Otherwise only the outer background changes.
     */
    public void resetInNaviUI(boolean isNightMode, boolean isShowLeftRightTop, int curWidth, int leftMargin){
        SkinProvider skinProvider = isNightMode ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(curWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        lp.gravity = Gravity.BOTTOM;
        if (isShowLeftRightTop) {
            contentLayout.setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG"));
            setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG"));
        } else {
            setBackgroundResource(skinProvider.getResourceInt("dynamicViewBg"));
        }
        setLayoutParams(lp);
        //底部区域
        btnsLayout.setPadding(UtilsFunction.dip(getContext(), 20), UtilsFunction.dip(getContext(), 16),
                UtilsFunction.dip(getContext(), 20), UtilsFunction.dip(getContext(), 10));
    }

    /**
     * Switches from the loading or failure state to the content state and makes the text and
     * buttons visible.
     */
    public void setContent(final String title, final String address, final int eda, final int eta) {
        MR2Log.i(TAG, "showContent, title:" + title + ", address:" + address + ", eda:" + eda + ", eta:" + eta);

        emptyLayout.setVisibility(View.GONE);
        titleTextView.setVisibility(VISIBLE);
        addressTextView.setVisibility(VISIBLE);
        edaetaLayout.setVisibility(VISIBLE);
        btnsLayout.setVisibility(VISIBLE);

        titleTextView.setText(title);
        addressTextView.setText(address);
        // A non-positive eda clears both the value and unit text. Otherwise LocateUtil splits eda
        // into a value in element 0 and a unit in element 1.
        if (eda <= 0) {
            edaValueTextView.setText("");
            edaUnitTextView.setText("");
        } else {
            String[] edaText = LocateUtil.getEDAText(eda);
            edaValueTextView.setText(edaText[0]);
            edaUnitTextView.setText(edaText[1]);
        }

        // eta goes through integer division by 60 before conversion, so any eta from 1 to 59
        // becomes 0. If both returned parts are 0, the text is empty but the view stays visible.
        // The add-mode lookup always passes 0, so the ETA is hidden there.
        if (eta <= 0) {
            etaTextView.setVisibility(GONE);
        } else {
            etaTextView.setVisibility(VISIBLE);
            // 用导航SDK的方法
            int[] timeArray = UtilsFunction.getNaviEtaValue(eta / 60);
            String etaString = "";
            if (timeArray[0] > 0) {
                etaString = etaString + timeArray[0] + " 小时";
            }

            if (timeArray[1] > 0) {
                etaString = etaString + timeArray[1] + " 分钟";
            }
            etaTextView.setText(etaString);
        }

        // Visibility and text changed, so the new height is reported after the next layout pass.
        registHeightChange();
    }

    /**
     * Along-search mode: shows the alternate layout filled with the caller's strings, without a
     * network request. passWayPoint and countryId are set from poiInfo right away, so the add
     * button can be used immediately. The local view variables shadow the fields of the same name.
     */
    public void setContentAlongSearch(final RpcPoiBaseInfo poiInfo, String title, String address, String edaDesc, String edaDiff, String etaDiff, String tripId,
                                      final PassWayDialog.AddPasswayListener addPasswayListener) {
        MR2Log.i(TAG, "setContentAlongSearch, title:" + title + ", address:" + address + ", edaDesc = " + edaDesc + ", edaDiff:" + edaDiff + ", etaDiff:" + etaDiff);

        contentLayout.setVisibility(GONE);
        contentLayoutAlongSearch.setVisibility(VISIBLE);

        View closeView = findViewById(R.id.didinavi_passway_dialog_close);
        TextView edaTextView = findViewById(R.id.didinavi_passway_dialog_eda_value_along_search);
        TextView edaDiffTextView = findViewById(R.id.didinavi_passway_dialog_eda_diff);
        TextView etaDiffTextView = findViewById(R.id.didinavi_passway_dialog_eta_diff);
        TextView addTextView = findViewById(R.id.didinavi_passway_dialog_action_add);
        TextView titleTextView = findViewById(R.id.didinavi_passway_dialog_title_along_search);
        TextView addressTextView = findViewById(R.id.didinavi_passway_dialog_address_along_search);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PassWayOmegaReport.clickAddPassWayDialog(2); //取消
            }
        });

        //添加途经点    调用回调接口添加
        passWayPoint = PointInfoUtil.getPassWayPoint(poiInfo);
        countryId = poiInfo.countryId;
        addTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPasswayListener.onAddPassway(passWayPoint, countryId)) {
                    dismiss();
                }
                // Reported with tripId and the POI id, whether or not the add succeeded.
                PassWayOmegaReport.trackSelfDrivingAlongWayAddPasswayCk(tripId, poiInfo.poi_id);
            }
        });

        titleTextView.setText(title);
        addressTextView.setText(address);
        edaTextView.setText(edaDesc);
        edaDiffTextView.setText(edaDiff);
        etaDiffTextView.setText(etaDiff);

        registHeightChange();
    }

    /**
     * Content views are made INVISIBLE rather than GONE, so they keep their space while the
     * spinner shows. The request starts from the last known location; if there is none, the origin
     * is passed as null.
     */
    public void startLoadingPointInfo(LatLng latLng) {
        MR2Log.i(TAG, "startLoadingPointInfo,latLng:" + latLng);

        titleTextView.setVisibility(INVISIBLE);
        addressTextView.setVisibility(INVISIBLE);
        edaetaLayout.setVisibility(INVISIBLE);
        btnsLayout.setVisibility(INVISIBLE);

        emptyLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        loadfailLayout.setVisibility(GONE);
        startLoadingAnim();

        registHeightChange();

        DIDILocationManager lm = DIDILocationManager.getInstance(getContext());
        DIDILocation nowLocation = lm.getLastKnownLocation();
        LatLng fromLatLng = null;
        if (nowLocation != null) {
            fromLatLng = new LatLng(nowLocation.getLatitude(), nowLocation.getLongitude());
        }
        ReverseGeoParam param = ReverseGeoParamHelper.getReverseGeoParam(fromLatLng, latLng, "");

        if (iHttpListener != null) {
            iHttpListener = null;
        }
        iHttpListener = new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult rect) {
                // A null result or an empty result list counts as a failure. The log source
                // includes errno and errmsg when the result object exists.
                if (rect == null || rect.rego_result == null || rect.rego_result.size() == 0) {
                    String source = "onSuccess,rgeoResult=" + (rect != null ? rect.errno + "/" + rect.errmsg : "null");
                    showLoadFail(source);
                    return;
                }
                // Only the first POI is used.
                RpcPoi firstPoi = rect.rego_result.get(0);
                if (firstPoi != null && firstPoi.base_info != null) {
                    // The country id comes from the result object, not from the POI.
                    countryId = rect.countryId;
                    MR2Log.i(TAG, "onSuccess, poiId=" + firstPoi.base_info.poi_id + " primaryId=" + (firstPoi.extend_info != null ? firstPoi.extend_info.primaryId : null) + ", countryId:" + countryId);

                    DIDILocationManager lm = DIDILocationManager.getInstance(getContext());
                    DIDILocation nowLocation = lm.getLastKnownLocation();
                    int eda = 0;
                    if (nowLocation != null) {
                        LatLng fromLatLng = new LatLng(nowLocation.getLatitude(), nowLocation.getLongitude());
                        // A straight-line distance from the last known location, truncated to int.
                        // Without a location eda stays 0, and setContent then shows empty distance
                        // text.
                        int d = (int) UtilsFunction.calcdistance(fromLatLng, new LatLng(firstPoi.base_info.lat, firstPoi.base_info.lng));
                        eda = d;
                    }

                    passWayPoint = PointInfoUtil.getPassWayPoint(firstPoi.base_info);

                    // eta is passed as 0, so setContent hides the ETA row.
                    setContent(firstPoi.base_info.displayname, firstPoi.base_info.address, eda, 0);
                } else {
                    String source = "onSuccess,rgeoResult first item invalid";
                    showLoadFail(source);
                }
            }

            @Override
            public void onFail(IOException e) {
                // Shows the failure layout; in add mode, clicking it retries the lookup.
                showLoadFail("onFail, e:" + e.getMessage());
                e.printStackTrace();
            }
        };
        PoiBaseApiFactory.createDidiDolphinApi(getContext()).getReversePoiResult(param, iHttpListener);
    }

    /**
     * Stops the spinner and swaps in the failure layout while keeping the content views invisible.
     * Unlike the other state changes, it does not re-report the height.
     */
    private void showLoadFail(String source) {
        MR2Log.i(TAG, "showLoadFail, source:" + source);
        titleTextView.setVisibility(INVISIBLE);
        addressTextView.setVisibility(INVISIBLE);
        edaetaLayout.setVisibility(INVISIBLE);
        btnsLayout.setVisibility(INVISIBLE);

        stopLoadingAnim();
        emptyLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadfailLayout.setVisibility(VISIBLE);
    }

    private void startLoadingAnim() {
        LinearInterpolator lirp = new LinearInterpolator();
        // One full turn about the icon's center every 1500 ms at constant speed, repeating without
        // end. setAnimation attaches it, and it begins when the icon is next drawn.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1500);
        ra.setRepeatCount(Animation.INFINITE);

        ra.setRepeatCount(Animation.INFINITE);
        ra.setInterpolator(lirp);
        loadingIconImg.setAnimation(ra);
    }

    private void stopLoadingAnim() {
        // Does nothing when no animation is attached, so it can be called more than once.
        if (loadingIconImg.getAnimation() != null) {
            loadingIconImg.getAnimation().cancel();
            loadingIconImg.setAnimation(null);
        }
    }

    private void destroyCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * @param initTime 毫秒
     */
    public void startCountDown(long initTime) {
        destroyCountDown();

        countTimes = COUNT_TIME;
        countDownTimer = new CountDownTimer(COUNT_TIME * 1000 - initTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cancelTextView.setText("取消(" + countTimes-- + "s)");
            }

            @Override
            public void onFinish() {
                // Marks the click as a timeout before simulating it. Whichever cancel handler is
                // installed runs; only the delete-mode handler reads the tag.
                cancelTextView.setTag(true);
                cancelTextView.callOnClick();
            }
        };
        countDownTimer.start();
    }

    /**
     * getHeight is stale right after visibility or text changes, so the height is read in the next
     * global layout callback. The listener removes itself and fires once; each call adds its own
     * listener.
     */
    private void registHeightChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                MR2Log.i(TAG, "mContentView onGlobalLayout:" + PassWayDialogView.this.getHeight());
                if (dialogListener != null) {
                    dialogListener.onresizeHeight(PassWayDialogView.this.getHeight());
                }
            }
        });
    }

    /**
     * Children that consume a touch, such as the buttons, still receive their clicks first,
     * because this runs only when no child handled the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费触摸事件，不向下层视图传递
        return true;
    }
}
