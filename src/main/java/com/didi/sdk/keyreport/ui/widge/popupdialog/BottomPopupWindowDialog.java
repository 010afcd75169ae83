/*
 * Shows one reported road event in a bottom-anchored popup, where the user can vote it useful or
 * useless or ask for an update. The constructor inflates a single content view once. Each
 * showDialog call wraps that view in a new FullScreenDialog, sizes the window, arms an auto-close
 * timer on a main-thread handler, and then either fills the jam text from the extend data or
 * starts getEventDetail. The detail callback swaps the loading area for the detail area, fills in
 * the counts and resizes the dialog; vote and update requests go through the same RPC service and
 * report back by toast and analytics events. The vote counts, the in-flight vote flag, the last
 * detail result and the shared close runnable are state used by several paths, and every dismiss
 * path cancels that runnable.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.pb.ExtendEvent;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.KeyReportDotLoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is reused across showDialog calls. The views are built once in the constructor,
 * while the dialog window, listener and params are replaced on each show.
 */
public class BottomPopupWindowDialog implements IBottomPopupWindowDialog {
    /**
     * These op-type strings are sent with the vote request and compared in handleVoteBtnClick to
     * set mCurrentVoteType, so they must match the values the server accepts.
     */
    private static final String OP_TYPE_UP_VOTE = "upvote";
    private static final String OP_TYPE_DOWN_VOTE = "downvote";
    /**
     * The eventVote callback checks these voteErrno codes: 0 increments a count, 4 shows the
     * repeated-vote toast, 1 to 3 show the failure toast, and any other value matches no branch
     * but still clears the in-flight flag.
     */
    private static final int VOTE_ERRNO_SUCCESS = 0;
    private static final int VOTE_ERRNO_UNKNOWN = 1;
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;
    private static final int VOTE_TYPE_UP = 0;
    private static final int VOTE_TYPE_DOWN = 1;

    /**
     * Created in the constructor, and recreated lazily in eventVote and eventUpdate if it is found
     * null.
     */
    private RpcServiceEventVote eventVoteService;
    /**
     * Built lazily on the first fetchHistoryItem call and then kept for later calls.
     */
    private RpcServiceHistoryItem historyItemService;

    private Activity mContext;
    private View mParent;
    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    private EventVoteParams mEventVoteParams;
    /**
     * Holds the last detail response, or null before one arrives. eventUpdate and fetchHistoryItem
     * read reportType and buttonType from it and fall back to empty strings.
     */
    private EventVoteDetail mDetailResult;
    /**
     * A new dialog is created on every showDialog and is null before the first one, so every
     * reader checks for null first.
     */
    private FullScreenDialog mDialog;
    /**
     * The auto-close task shared by show, vote, retry and dismiss. When it runs it sets this field
     * to null, so the next showDialog builds a fresh task.
     */
    private Runnable mCloseBottomViewRnb;

    /**
     * Set when a vote request is sent and cleared by every response or failure path. While it is
     * true, further vote clicks only show the repeated-vote toast.
     */
    private volatile boolean isEventVoteClicked = false;
    private volatile int mCurrentVoteType = VOTE_TYPE_UP;

    /**
     * Time of the last accepted click on the report-open button, used to drop clicks that come
     * within 1000 ms of it.
     */
    private long lastClickTime = 0;

    /**
     * The click time minus the detail receipt time becomes operate_time in the vote analytics. If
     * no detail has arrived yet, receiveDetailTime is still 0 or left over from an earlier event.
     */
    private long clickBtnTime;
    private long receiveDetailTime;


    private View rootBottomView = null;
    /**
     * The root bottom view's background, cast so its fill color can be changed for night mode or
     * for the jam view.
     */
    GradientDrawable mBackgroundGradDrawable = null;

    /**
     * 评论数目
     */
    private int upNum;
    /**
     * Local counts seeded from the detail response and incremented after a successful vote, so the
     * button labels update without a refetch.
     */
    private int downNum;

    private View mContentView;
    // 加载信息视图
    private View mLoadingInfoViewContainer;
    private KeyReportDotLoadingView mDotLoadingView;

    // 详情信息视图
    private View mEventDetailViewContainer;
    private TextView mRouteName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mProviderName;
    private TextView mUpdateTime1;
    private TextView mUpdateTime2;
    ImageView mVIcon;
    private ImageView mTitleImageView;
    private Button mBtnUsefull;
    private Button mBtnUseLess;
    private Button mBtnReportOpen;

    private String mBtnUseLessTextValue;
    private String mBtnUsefullTextValue;

    // 加载失败重试
    private View mClickRetryContainer;
    private View mBottomViewContainer;

    /**
     * 通知是否展示底部Bottomview的监听
     */
    private OnEventVoteViewChangedListener mListener;

    /**
     * Bound to the main looper so the auto-close runnables run on the UI thread, whatever thread
     * schedules them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mReprotBottomJamLayout;
    private TextView reprot_bottom_jam_title;
    private TextView reprot_bottom_jam_content;

    /**
     * Both eventVoteParams and fixInfo are dereferenced right away (the listener and the toString
     * in the log), so neither may be null.
     */
    public BottomPopupWindowDialog(Activity context, View parent, FixInfo fixInfo,
            RealTimeInfo realTimeInfo, EventVoteParams eventVoteParams) {
        mContext = context;
        mParent = parent;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mEventVoteParams = eventVoteParams;
        mListener = eventVoteParams.listener;

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of BottomPopupWindowDialog : "
                + "eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s", eventVoteParams.toString(),
                CommonUtil.convertRealTimeParams(realTimeInfo), fixInfo.toString());

        // 评论请求
        eventVoteService =
                NetworkParameter.getRpcService1(context, RpcServiceEventVote.class, "https://poi.map.example");

        // The content view is inflated only once here. showDialog later detaches it from its
        // previous dialog and attaches it to each new one.
        mContentView = View.inflate(mContext, R.layout.report_v_bottom_popup_window, null);


        // Each label comes from an experiment parameter, with a string resource as fallback. It is
        // later used as the prefix of "label(count)" on the vote buttons.
        mBtnUsefullTextValue = ApolloUtil.getExpirmentValue(
                ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM,
                mContext.getResources().getString(R.string.button_useful_text));
        mBtnUseLessTextValue = ApolloUtil.getExpirmentValue(
                ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM,
                mContext.getResources().getString(R.string.button_useless_text));

        mDotLoadingView = (KeyReportDotLoadingView) mContentView.findViewById(R.id.dlv_loading_view);
        // mBottomViewContainer's height sets the vertical offset of the vote toasts.
        mBottomViewContainer = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        // 加载信息
        mLoadingInfoViewContainer =
                mContentView.findViewById(R.id.rl_bottom_popup_window_loading_info_container);
        // 加载完成的信息
        mEventDetailViewContainer =
                mContentView.findViewById(R.id.rl_bottom_popup_window_content_container);

        mClickRetryContainer = mContentView.findViewById(R.id.ll_click_retry_container);
        TextView retry = (TextView) mContentView.findViewById(R.id.tv_bottom_loading_info_click_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickRetryBtnClk();
            }
        });
        mRouteName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_route_name);
        mStartTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_start_time);
        mEndTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_end_time);
        mProviderName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_name);
        mUpdateTime1 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_1);
        mUpdateTime2 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_2);
        mVIcon = (ImageView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_v_icon);
        mTitleImageView = (ImageView) mContentView.findViewById(R.id.tv_bottom_popup_window_title_icon);

        // Looks up the same id as mBottomViewContainer, so both fields refer to one view.
        rootBottomView = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        // The cast requires the layout to give this view a GradientDrawable background; any other
        // drawable type throws ClassCastException here.
        mBackgroundGradDrawable = (GradientDrawable) rootBottomView.getBackground();
        mBtnUsefull = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useful);
        // The click time is stored before voting so the analytics sent from the vote callback can
        // measure the delay since the detail arrived.
        mBtnUsefull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_UP_VOTE);
            }
        });

        mBtnUseLess = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useless);
        mBtnUseLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_DOWN_VOTE);
            }
        });
        mBtnReportOpen = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_report_open);
        mBtnReportOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curtime = System.currentTimeMillis();
                // Debounce: for example, with an accepted click at 5000 ms, a click at 5800 is
                // ignored and one at 6100 is accepted and becomes the new baseline.
                if(curtime - lastClickTime < 1000){
                    return;
                }
                lastClickTime = curtime;

                sendOmega("map_report_updateicon_ck");

                handleReportOpenBtnClick();
            }
        });

        // These jam views are shown only when showDialog gets jamType 2, and their text comes from
        // the parsed extend data.
        mReprotBottomJamLayout = mContentView.findViewById(R.id.reprot_bottom_jam_layout);
        reprot_bottom_jam_title = (TextView) mContentView.findViewById(R.id.reprot_bottom_jam_title);
        reprot_bottom_jam_content = (TextView) mContentView.findViewById(R.id.reprot_bottom_jam_content);

    }

    /**
     * 根据日夜模式切换UI
     */
    private void handleViewForDayNightMode() {
        // Both branches set the same views, background and icon, so switching between day and
        // night fully overwrites the previous palette. showDialog calls this only for non-jam
        // events.
        if (mFixInfo.isNightMode()) {
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_night_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_night_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mBtnReportOpen.setTextColor(mContext.getResources().getColor(
                        R.color.driver_key_report_button_night_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_night_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_night_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v_night);

        } else {
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));
            mBtnReportOpen.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v);
        }
    }

    /**
     * The pause and resume hooks do nothing, so a pending auto-close still fires while the host is
     * paused.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Cancels any pending close and, only when the params ask for auto-close, posts the stored
     * runnable again to run 8000 ms from now.
     */
    @Override
    public void resetCountDownTime() {
        if(mHandler != null){
            if(mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
            }
            if(mEventVoteParams != null && mEventVoteParams.isAutoClose) {
                mHandler.postDelayed(mCloseBottomViewRnb, 8000L);
            }
        }

    }

    /**
     * The argument is multiplied by 1000, so callers pass seconds. The "yyyy-M-d" pattern gives an
     * unpadded month and day in the default time zone, which are split on "-" and joined with
     * year, month and day markers.
     */
    private static String getDateTimeFromMillisecond(Long millisecond) {
        Long timestamp = millisecond * 1000;
        String date = new SimpleDateFormat("yyyy-M-d").format(new Date(timestamp));
        String[] array = date.split("-");
        return array[0] + " 年 " + array[1] + " 月 " + array[2] + " 日";
    }

    /**
     * Before refetching, restarts the 8000 ms timer whenever a close runnable exists, so the popup
     * is not closed while the retry loads.
     */
    private void handleClickRetryBtnClk() {
        if(mHandler != null && mCloseBottomViewRnb != null){
            mHandler.removeCallbacks(mCloseBottomViewRnb);
            mHandler.postDelayed(mCloseBottomViewRnb, 8000L);
        }
        getEventDetail();
    }

    /**
     * Resets the panel to the loading state with the retry link hidden. An empty event id is used
     * when no params are set, and the result arrives through the shared callback field.
     */
    private void getEventDetail() {
        // 为了方便起见,直接所有loading的控件都展示，失败的时候重试按钮展示的时候需要整体隐藏
        showDotLoadingView();
        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.GONE);

        String eventid = mEventVoteParams != null ? mEventVoteParams.eventId : "";
        HashMap<String, Object> paramsMap = NetworkParameter.getEventDetailParameter(mFixInfo, eventid, mLoadingInfoViewContainer.getContext());

        if(eventVoteService != null) {

            eventVoteService.fetchEventVoteDetail(paramsMap, callback);
        }
    }

    // 事件详情
    private final RpcService.Callback<EventVoteDetail> callback =
            new RpcService.Callback<EventVoteDetail>() {
                @Override
                public void onSuccess(EventVoteDetail result) {
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "BottomPopup get EventVoteDetail success, %s", result == null ? "result == null": result);
                    // Stored even when the result is null or has a nonzero errno, so a later
                    // update request may read reportType from a failed response.
                    mDetailResult = result;

                    // Recorded on every response; getTime in the vote callback uses it as the
                    // start of operate_time.
                    receiveDetailTime = System.currentTimeMillis();
                    // 展示底部UI视图
                    handleGetVoteDetailSuccess(result);


                }

                @Override
                public void onFailure(IOException e) {
                    HttpOmega.trackMapHttpResException("/mapapi/eventquery", e);
                    handleGetVoteDetailFailed();
                }
            };

    /**
     * Works out the panel height step by step. For example, a verified reporter with valid times
     * keeps 210dp; an unverified reporter without times gets 210 − 45 + 20 = 185dp.
     */
    private void handleGetVoteDetailSuccess(EventVoteDetail bottomViewDetailResult) {
        hideDotLoadingView();
        // A null result or a nonzero errno is handled like a network failure, so the loading area
        // stays with the retry link visible.
        if (bottomViewDetailResult == null || bottomViewDetailResult.errno != 0) {
            HttpOmega.trackMapHttpResRetFail("/mapapi/eventquery");

            handleGetVoteDetailFailed();
        } else {
            mEventDetailViewContainer.setVisibility(View.VISIBLE);
            mLoadingInfoViewContainer.setVisibility(View.GONE);

            mRouteName.setText(bottomViewDetailResult.eventBrief);
            int baseHeight = DimenUtil.dip2px(mContext, 210);
            String provideName = "由" + bottomViewDetailResult.reporterBrief;
            mProviderName.setText(provideName);//设置显示的信息内容为提供者名称
            // Only reporterVerified == 1 shows the badge with the update time on the first line.
            // Any other value puts the time on the second line, which later adds 20dp of height.
            if (bottomViewDetailResult.reporterVerified == 1) {
                mVIcon.setVisibility(View.VISIBLE);
                mUpdateTime1.setText(bottomViewDetailResult.lastUpdateBrief);
                mUpdateTime1.setVisibility(View.VISIBLE);
                mUpdateTime2.setVisibility(View.GONE);
            } else {
                mVIcon.setVisibility(View.GONE);
                mUpdateTime2.setText(bottomViewDetailResult.lastUpdateBrief);
                mUpdateTime2.setVisibility(View.VISIBLE);
                mUpdateTime1.setVisibility(View.GONE);
            }

            // Both times must be positive for either row to show. If either one is zero or
            // negative, both rows are hidden and 45dp is taken from the height.
            if (bottomViewDetailResult.startTime > 0 && bottomViewDetailResult.endTime > 0) {
                mStartTime.setVisibility(View.VISIBLE);
                String startTime = "开始：" +
                        getDateTimeFromMillisecond(bottomViewDetailResult.startTime);
                mStartTime.setText(startTime);
                mEndTime.setVisibility(View.VISIBLE);
                String endTime = "结束：" +
                        getDateTimeFromMillisecond(bottomViewDetailResult.endTime);
                mEndTime.setText(endTime);
            } else {
                mStartTime.setVisibility(View.GONE);
                mEndTime.setVisibility(View.GONE);
                baseHeight = baseHeight - DimenUtil.dip2px(mContext, 45);
            }

            // Stores the raw server counts. Only the displayed text is clamped, so later
            // increments start from the true value.
            upNum = bottomViewDetailResult.upNum;
            String upNumText = mBtnUsefullTextValue + "(" + checkNum(bottomViewDetailResult.upNum) + ")";
            downNum = bottomViewDetailResult.downNum;
            String downNumText = mBtnUseLessTextValue + "(" + checkNum(bottomViewDetailResult.downNum) + ")";
            mBtnUsefull.setText(upNumText);
            mBtnUseLess.setText(downNumText);

            // An empty description hides the report-open button, so users can only request an
            // update for events the server gives a label for.
            if(TextUtils.isEmpty(bottomViewDetailResult.reportButtonDescription)){//如果说上报详情按钮描述为空的话
                mBtnReportOpen.setVisibility(View.GONE);
                mBtnReportOpen.setText(bottomViewDetailResult.reportButtonDescription);//设置按钮文字描述
            }else{
                mBtnReportOpen.setVisibility(View.VISIBLE);
                mBtnReportOpen.setText(bottomViewDetailResult.reportButtonDescription);//设置按钮文字描述
            }

            if (mUpdateTime2.getVisibility() == View.VISIBLE) {
                baseHeight = baseHeight + DimenUtil.dip2px(mContext, 20);
            }
            // mDialog is non-null here because showDialog creates it before calling
            // getEventDetail.
            mDialog.resetHeight(baseHeight);

            // Reports the final height together with the event id, after the initial height that
            // onShowNew sent from showDialog.
            if (mListener != null) {
                String id = mEventVoteParams != null ? mEventVoteParams.eventId : "";
                mListener.onLayoutHeightChanged(id, baseHeight);
            }

            // Picks the title icon from reportType and the current night mode through
            // CommonUtil.getDrawableId.
            setTitleImageView(bottomViewDetailResult.reportType);
        }
    }

    private void setTitleImageView(String iconUrl) {
        int iconId = CommonUtil.getDrawableId(mFixInfo.isNightMode(), iconUrl);
        mTitleImageView.setImageResource(iconId);
    }

    /**
     * Clamps the count for display: -3 gives "0", 42 gives "42", and 150 gives "99+".
     */
    private String checkNum(int num) {
        if (num < 0) {
            return String.valueOf(0);
        } else if (num <= 99) {
            return String.valueOf(num);
        }
        return "99+";
    }

    /**
     * On failure the loading area stays visible with the dot animation stopped and the retry link
     * shown, and the detail area stays hidden.
     */
    private void handleGetVoteDetailFailed() {
        hideDotLoadingView();

        // 为了方便起见,直接所有loading的控件都展示，失败的时候重试按钮展示的时候需要整体隐藏
        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * With auto-close on and a timer pending, the timer is replaced by a new runnable that closes
     * the popup 3000 ms after the vote instead of the original 8000 ms.
     */
    private void handleVoteBtnClick(String voteType) {
        final boolean isAutoClose = mEventVoteParams != null && mEventVoteParams.isAutoClose;
        if (isAutoClose && mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);
            mCloseBottomViewRnb = new Runnable() {
                @Override
                public void run() {
                    mCloseBottomViewRnb = null;
                    dismiss();
                    sendOmega("map_report_timeoverclose_ck");
                }
            };
            mHandler.postDelayed(mCloseBottomViewRnb, 3000L);
        }

        // The flag blocks a second vote while one is in flight. Because the response clears it
        // again, a later click can send another vote, and the server answers with voteErrno 4 if
        // it is a repeat.
        if (!isEventVoteClicked) {
            isEventVoteClicked = true;

            if (OP_TYPE_UP_VOTE.equals(voteType)) {//点击有用的时候
                mCurrentVoteType = VOTE_TYPE_UP;
            } else if (OP_TYPE_DOWN_VOTE.equals(voteType)) {//点击无用的时候
                mCurrentVoteType = VOTE_TYPE_DOWN;
            }

            // mEventVoteParams is non-null here, since showDialog returns before showing anything
            // when the params are null.
            eventVote(mEventVoteParams.eventId, voteType);

            return;
        }
        // Shown only when a vote request is still pending.
        String content = "您已经评论，请勿重复提交";
        showCompleteToast(content);
    }

    /**
     * The dialog is dismissed before the update request goes out, so its result toast appears
     * after the popup is gone.
     */
    private void handleReportOpenBtnClick(){
        dismiss();
        eventUpdate();
    }

    /**
     * 道路情况评论
     * @param optype upvote有用 downvote 没用
     */
    private void eventVote(String eventId, String optype) {
        // Recreates the service if it is null, so a vote can still be sent.
        if(eventVoteService == null){
            eventVoteService =
                    NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        HashMap<String, Object> paramsMap = NetworkParameter.getEventVoteResultParameter(mFixInfo, eventId, optype, mContext);
        // The callback reads mCurrentVoteType when the response arrives, not the voteType
        // argument. This works because the in-flight flag stops the type from changing before
        // then.
        eventVoteService.eventVote(paramsMap, new RpcService.Callback<EventVoteResult>() {
            @Override
            public void onSuccess(EventVoteResult value) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventVote success", value == null ? "value == null" : value);
                // Success analytics are sent for every response that reaches onSuccess, including
                // ones whose errno later leads to the failure toast.
                sendSuccessOmega();
                if (value != null && value.errno == VOTE_ERRNO_SUCCESS) {//请求获取成功
                    if (value.voteErrno == VOTE_ERRNO_SUCCESS) {//评论成功

                        // Example: upNum 99 becomes 100, and the label shows "99+" through
                        // checkNum.
                        if (mCurrentVoteType == VOTE_TYPE_UP) {
                            upNum++;
                            String upNumText = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
                            mBtnUsefull.setText(upNumText);
                        } else {
                            downNum++;
                            String downNumText = mBtnUseLessTextValue + "(" + checkNum(downNum) + ")";
                            mBtnUseLess.setText(downNumText);
                        }

                    } else if (value.voteErrno == VOTE_ERRNO_VOTE_REPEATED) {//显示已经重复提交的请求
                        String content = "您已经评论，请勿重复提交";
                        showCompleteToast(content);
                    } else if (value.voteErrno == VOTE_ERRNO_UNKNOWN
                            || value.voteErrno == VOTE_ERRNO_LOST_REQUIRED_PARAMS
                            || value.voteErrno == VOTE_ERRNO_UNAVAILABLE_EVENT_ID) {
                        handleEventVoteFailed();
                    }
                    // Clears the flag for every voteErrno in this branch; the other branch clears
                    // it through handleEventVoteFailed.
                    isEventVoteClicked = false;
                } else {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
                    handleEventVoteFailed();
                }
            }

            // query_success is 2 here and 1 in sendFailOmega. The analytics event name depends on
            // which button was pressed.
            private void sendSuccessOmega() {
                Map<String,Object> map = new HashMap();
                map.put("query_success", 2);
                map.put("operate_time", getTime());
                if(mCurrentVoteType  == VOTE_TYPE_UP){
                    map.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck",map);
                }else if(mCurrentVoteType == VOTE_TYPE_DOWN){
                    map.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck",map);
                }
            }

            private void sendFailOmega() {
                Map<String,Object> map = new HashMap();
                map.put("query_success", 1);
                map.put("operate_time", getTime());
                if(mCurrentVoteType  == VOTE_TYPE_UP){
                    map.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck",map);
                }else if(mCurrentVoteType == VOTE_TYPE_DOWN){
                    map.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck",map);
                }
            }

            // Example: detail received at 10,000 ms and button clicked at 12,500 ms gives 2500.
            // The value is negative if the click came before the latest detail arrived.
            private long getTime() {
                return clickBtnTime - receiveDetailTime;
            }

            // A transport failure sends the failure analytics, clears the in-flight flag through
            // handleEventVoteFailed and shows the error toast.
            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventvote", e);
                sendFailOmega();
                handleEventVoteFailed();
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", e, "Response failure in eventVote");
            }
        });

    }

    /**
     * 处理信息评论出现错误的地方
     */
    private void handleEventVoteFailed() {
        // Clearing the flag first lets the user vote again right after the error toast.
        isEventVoteClicked = false;
        showErrorToast("评论失败，请稍候重试");
    }

    /**
     * The offset is worked out on the calling thread and the toast is posted to the UI thread, so
     * this can be called from any callback thread. For example, a 400px container with 25dp = 75px
     * gives 125px.
     */
    private void showErrorToast(final String content) {
        final int offsetY = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UglyToast.showLongError(mContext.getApplicationContext(), content, offsetY, true);
            }
        });
    }

    /**
     * Unlike showErrorToast, this shows the toast on the current thread, so it must be called from
     * the UI thread.
     */
    private void showCompleteToast(String content) {
        int offsetY = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        UglyToast.showLongCompleteMessage(mContext.getApplicationContext(), content, offsetY, true);
    }

    /**
     * Convenience form that passes true.
     */
    public void dismiss() {
        dismiss(true);
    }

    @Override
    public void dismiss(boolean fromUser) {
        if(mHandler != null && mCloseBottomViewRnb != null){
            mHandler.removeCallbacks(mCloseBottomViewRnb);
        }

        if (mDialog != null && mDialog.isShowing()) {
            if (mListener != null) {
                mListener.onHideAll(mDialog.getEventId());
            }
            if (!CommonUtil.invalidActivity(mContext) && mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public boolean isEventVoteBottomViewOpen() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public boolean isAutoShow() {
        return mEventVoteParams!= null && mEventVoteParams.isAutoShow;
    }

    @Override
    public EventInfo getEventVoteBottomViewEventInfo() {
        if (mDialog != null && mDialog.isShowing()) {
            return mDialog.eventInfo;
        }
        return null;
    }

    @Override
    public void showDialog(EventVoteParams eventVoteParams, boolean isCanceledOnBackKey, boolean isCanceledOnTouchOutside, int jamType, ExtendData extendData) {
        mEventVoteParams = eventVoteParams;
        if (mEventVoteParams == null) {
            dismiss();
            return;
        }

        // jamType 2 selects the jam layout, which skips the detail request and the night palette.
        boolean isJamView = jamType == 2;

        if(!isJamView) {
            //日夜模式
            handleViewForDayNightMode();
        }else{
            // The jam view always uses the day background color, whatever the night-mode setting.
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
        }

        // The listener is taken from the new params, so onHideOld below goes to the new event's
        // listener.
        mListener = (mEventVoteParams.listener);

        if (mDialog != null && mDialog.isShowing()) {
            if(mHandler != null && mCloseBottomViewRnb != null){
                mHandler.removeCallbacks(mCloseBottomViewRnb);
            }
            if (!CommonUtil.invalidActivity(mContext)) {
                mDialog.dismiss();
            }
            // 通知上一次事件隐藏
            if (mListener != null) {
                // mDialog still points to the old dialog here, since the new one is assigned
                // below; onHideOld therefore gets the previous event's info.
                mListener.onHideOld(mDialog.eventInfo);
            }
        }

        if(isJamView){
            if(mEventDetailViewContainer != null) {
                mEventDetailViewContainer.setVisibility(View.GONE);
            }
            if(mLoadingInfoViewContainer != null){
                mLoadingInfoViewContainer.setVisibility(View.GONE);
            }
            if(mReprotBottomJamLayout != null){
                mReprotBottomJamLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(mEventDetailViewContainer != null) {
                mEventDetailViewContainer.setVisibility(View.GONE);
            }
            if(mLoadingInfoViewContainer != null){
                mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
            }
            if(mReprotBottomJamLayout != null){
                mReprotBottomJamLayout.setVisibility(View.GONE);
            }
        }

        int subId = mEventVoteParams.subId;
        // A fresh dialog is created for each event with its EventInfo, which
        // getEventVoteBottomViewEventInfo and getEventId read later.
        mDialog = new FullScreenDialog(mContext, R.style.report_bottom_popup_dialog,
                new EventInfo(mEventVoteParams.eventId, subId, isJamView),
                isCanceledOnBackKey,
                isCanceledOnTouchOutside);
        // A view can have only one parent, so the shared content view is removed from the previous
        // dialog's container before setContentView; otherwise Android throws
        // IllegalStateException.
        if (mContentView.getParent() != null) {
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
        }
        mDialog.setContentView(mContentView);
        mDialog.setCanceledOnTouchOutside(mEventVoteParams.isCloseTouchOutside);
        // Android calls the cancel listener only for back-key and outside-touch cancels, not for
        // programmatic dismiss, so the timer is cancelled and the listener notified here
        // separately from dismiss(boolean).
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mHandler != null && mCloseBottomViewRnb != null){
                    mHandler.removeCallbacks(mCloseBottomViewRnb);
                }
                if (mListener != null) {
                    mListener.onHideAll(mDialog.getEventId());
                }
                sendOmega("map_report_iconshade_ck");
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        // The window is adjusted after show, so the attributes below override the dialog style.
        mDialog.show();

        // The initial height is 164dp for a detail event and 123.5dp for a jam event. The detail
        // callback later resizes the window through resetHeight.
        int baseHeight = DimenUtil.dip2px(mContext, 164);
        if(isJamView){
            baseHeight = DimenUtil.dip2px(mContext, 123.5F);
        }
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = mContext.getResources().getDisplayMetrics().widthPixels;
            attr.height = baseHeight;
            // Replaces the existing flags with these two. Not-focusable also makes touches outside
            // the window go to the activity behind it, and with no dim the map stays visible and
            // usable.
            attr.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            attr.dimAmount = 0;
            window.setAttributes(attr);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 倒计时自动关闭
        if(mCloseBottomViewRnb == null){
            // If a previous runnable was never run it is kept and reused. It is posted only when
            // auto-close is on.
            mCloseBottomViewRnb = new Runnable() {
                @Override
                public void run() {
                    mCloseBottomViewRnb = null;
                    dismiss();
                    sendOmega("map_report_timeoverclose_ck");
                }
            };
        }
        if(mEventVoteParams.isAutoClose) {
            if(mHandler != null) {
                mHandler.postDelayed(mCloseBottomViewRnb, 8000L);
            }
        }

        if(isJamView){
            try{
                // The extend data is decoded with Wire into ExtendEvent. If parsing fails,
                // including when extendData is null, the catch leaves the jam title and content
                // with their previous text.
                final ExtendEvent extendEvent = new Wire().parseFrom(extendData.data, ExtendEvent.class);
                reprot_bottom_jam_title.setText(extendEvent.title);
                reprot_bottom_jam_content.setText(extendEvent.content);
            }catch(Exception e){
            }


        }else {
            // 获取报道事件详情
            getEventDetail();
        }

        // 通知底部Bottomview展示出来
        if(mListener != null) {
            // Sends the initial window height; a detail event follows later with
            // onLayoutHeightChanged once its content is laid out.
            mListener.onShowNew(mDialog.getEventId(), baseHeight);
        }
    }

    /** 补充信息相关 */
    private RpcService.Callback<EventUpdateResult> eventUpdateCallback = new RpcService.Callback<EventUpdateResult>() {
        // Success analytics are sent for any response. The success toast needs both errno and
        // updateErrno to be 0, and every other response falls through to the failure tracking and
        // error toast.
        @Override
        public void onSuccess(EventUpdateResult result) {
            sendOmega(true);
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventUpdate  success for result", result == null ? "value == null" : result);
            if (result != null && result.errno == 0) {
                if (result.updateErrno == 0) {
                    UglyToast.showLongCompleteMessage(true, mContext, "更新成功，感谢您的反馈");
                    return;
                }
            }
            HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");

            UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
        }


        // entrance_id is fixed at 7, the same value fetchHistoryItem sends. page_status comes from
        // the real-time order status and page id.
        private void sendOmega(boolean success) {
            Map<String,Object> map = new HashMap<>();
            map.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
            map.put("navi_status", mEventVoteParams.navi_status);
            map.put("entrance_id", 7);

            if(success){
                OmegaSDK.trackEvent("map_report_succeed",map);
            }else{
                OmegaSDK.trackEvent("map_report_failed",map);
            }
        }

        @Override
        public void onFailure(IOException exception) {
            HttpOmega.trackMapHttpResException("/mapapi/eventupdate", exception);
            sendOmega(false);
            UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventupdate_failuer exception", exception == null ? "exception is empty" : exception.getMessage());
        }

    };


    /**
     * Falls back to empty reportType and buttonType when no detail has been received, and to an
     * empty event id when there are no params.
     */
    private void eventUpdate() {
        if(eventVoteService == null){
            eventVoteService =
                    NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }
        String eventId = mEventVoteParams != null ? mEventVoteParams.eventId : "";
        String reportType = mDetailResult != null ? mDetailResult.reportType : "";
        String buttonType = mDetailResult != null ? mDetailResult.buttonType : "";
        HashMap<String, Object> paramsMap = NetworkParameter.getEventUpdateParameter(mFixInfo, eventId,
                reportType, buttonType, "", mContext);
        eventVoteService.eventUpdate(paramsMap, "", null, null,
                null, eventUpdateCallback);
    }

    /**
     * On first use the RPC service is wrapped in a dynamic proxy built from the service class's
     * interfaces, so every call goes through NetworkParameter.ProxyLogService before reaching the
     * real service.
     */
    private void fetchHistoryItem(String productId, final String eventId) {
        if(historyItemService == null) {
            RpcService rpcService = new RpcServiceFactory(mContext.getApplicationContext()).newRpcService(
                    RpcServiceHistoryItem.class, "https://erc.map.example");
            InvocationHandler invocation = new NetworkParameter.ProxyLogService(rpcService);
            historyItemService = (RpcServiceHistoryItem) Proxy.newProxyInstance(
                    rpcService.getClass().getClassLoader(), rpcService.getClass().getInterfaces(),
                    invocation);
        }
        // Captured before the request so the callback can compare the response time against 1000
        // ms.
        final long startQuery = System.currentTimeMillis();
        RpcService.Callback<ReportedItemDetail> callback = new RpcService.Callback<ReportedItemDetail>() {
            @Override
            public void onSuccess(ReportedItemDetail result) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem success result", result == null ? "result == null" : result);
                // A null result, a nonzero errno or an empty data string ends here with the error
                // toast; no analytics and no navigation happen.
                if (result == null || result.errno != 0 || TextUtils.isEmpty(result.data)) {
                    showErrorToast("数据获取失败，请稍候重试");
                    return;
                }

                long endQuery = System.currentTimeMillis();
                // resp_time gets a bucket, not the elapsed milliseconds: for example 1500 ms sends
                // 2 and 400 ms sends 3.
                sendOmega(endQuery - startQuery > 1000 ? 2 : 3, true);

                try {
                    // The response data must be a JSON object; a parse error is caught below and
                    // shows the same error toast.
                    JSONObject jsonObject = new JSONObject(result.data);
                    ItemShowInfo itemShowInfo = new ItemShowInfo();
                    itemShowInfo.mDefaultIconResId = R.drawable.report_item_default_icon_driver;
                    itemShowInfo.report_icon = ApolloUtil.getStringFromJSONObject(jsonObject, "report_icon");
                    itemShowInfo.report_list_icon =
                            ApolloUtil.getStringFromJSONObject(jsonObject, "report_list_icon");
                    itemShowInfo.screen_shot_type =
                            ApolloUtil.getStringFromJSONObject(jsonObject, "screen_shot_type");
                    itemShowInfo.update_type = ApolloUtil.getStringFromJSONObject(jsonObject, "update_type");
                    itemShowInfo.need_description =
                            ApolloUtil.getStringFromJSONObject(jsonObject, "need_description");
                    itemShowInfo.report_type = ApolloUtil.getStringFromJSONObject(jsonObject, "report_type");
                    itemShowInfo.report_title = ApolloUtil.getStringFromJSONObject(jsonObject, "report_title");
                    itemShowInfo.hint_text = ApolloUtil.getStringFromJSONObject(jsonObject, "hint_text");
                    // A missing or malformed parallel_list is only logged, so the item still opens
                    // without it.
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("parallel_list");
                        itemShowInfo.parallel_list = ApolloUtil.parserParallelList(jsonArray);
                    } catch (JSONException e) {
                        LogUtils.w("ReportLog", e.toString());
                    }
                    String productid = mFixInfo.getProductid();
                    MapParameter mapParameter = new MapParameter("", "", "", productid, mFixInfo.getUsertype());
                    ReportItem reportItem = new ReportItem(itemShowInfo, mapParameter);
                    MoreInfo moreInfo = new MoreInfo();
                    MoreInfo.Detail detail = moreInfo.new Detail();
                    detail.button_desc = "上报";
                    detail.description = "详情描述";
                    detail.tips = "描述您遇到的问题";
                    detail.title = "完善信息";
                    moreInfo.detail = detail;
                    // With auto-close on, the popup is closed before the activity starts.
                    final boolean isAutoClose = mEventVoteParams != null && mEventVoteParams.isAutoClose;
                    if (isAutoClose) {
                        dismiss(false);
                    }

                    String id = mEventVoteParams != null ? mEventVoteParams.eventId : "";
                    String reportType = mDetailResult != null ? mDetailResult.reportType : "";
                    String buttonType = mDetailResult != null ? mDetailResult.buttonType : "";

                    // Starts the detail activity with request code 10000. The last argument is
                    // true only when navi_status is 2.
                    DriverMoreInfoActivity.jumpToThisForResult(mContext, reportItem,
                            moreInfo, mFixInfo.getUsertype(),
                            eventId, mFixInfo.getImei(), 10000, true , reportType,buttonType,id,mFixInfo,mRealTimeInfo,mEventVoteParams.navi_status == 2);
                } catch (JSONException e) {
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem JSONException", e.getMessage());
                    showErrorToast("数据获取失败，请稍候重试");
                    e.printStackTrace();
                }
            }

            private void sendOmega(long respTime, boolean success) {
                Map<String,Object> map = new HashMap();
                map.put("page_status",CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(),mRealTimeInfo.getCurrentPageId()));
                if(success){
                    map.put("resp_time", respTime);
                    map.put("query_success", 2);
                }else{
                    map.put("query_success", 1);
                }

                OmegaSDK.trackEvent("map_report_detail_respone_time", map);
            }

            @Override
            public void onFailure(IOException e) {
                sendOmega(0, false);
                showErrorToast("数据获取失败，请稍候重试");
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem failure", e == null ? "exception == null" : e.getMessage());
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        String type = mDetailResult != null ? mDetailResult.reportType : "";
        params.put("reporttype", type);
        params.put("eventid", eventId);
        params.put("entrance_id", 7);
        // productId must be a numeric string, because Integer.valueOf throws NumberFormatException
        // otherwise and the request is never sent.
        params.put("acckey", CommonUtil.bizIdToAcckey(Integer.valueOf(productId)));
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem params : %s", CommonUtil.getCurrentParam(params));
        historyItemService.fetchHistoryItem(params, callback);
    }



    /**
     * Every show is paired with hideDotLoadingView in the success or failure handler, which stops
     * the animation before hiding the view.
     */
    private void showDotLoadingView() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mDotLoadingView.startLoading();
    }

    private void hideDotLoadingView() {
        mDotLoadingView.stopLoading();
        mDotLoadingView.setVisibility(View.GONE);
    }

    /**
     * The parameter is passed to trackEvent as the analytics event name, not an event id.
     */
    private void sendOmega(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
