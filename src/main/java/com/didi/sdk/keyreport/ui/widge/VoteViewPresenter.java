/*
 * Drives the vote bar under an event detail view: "useful" and "useless" buttons with an up-vote
 * count, plus an optional report button. show() registers with EventBus, stores the event data,
 * decides from the event type and counts whether the bar is visible, and wires the click listeners
 * through setupClickAction. A vote click sends one RPC through one of two services, picked by
 * isBlockEvent(). A successful up-vote posts a VoteNumChangeEvent, which every registered
 * presenter (this one included) handles in onVoteNumChange to refresh its label. destroy() must be
 * called to unregister and stop the animation.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.VoteNumChangeEvent;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteViewPresenter {
    private View parentView;
    private FixInfo fixInfo;
    private EventDetail result;
    private String eventId;
    private int reportEventType;
    private RpcServiceEventVote eventVoteService;
    private RpcServiceEventVote eventCongService;
    private RpcServiceEventVote requestService;
    /**
     * Holds result.upNum + 1, the number shown on the up button: a server count of 4 is shown as
     * 5.
     */
    private int upNum;
    private int downNum;

    private VoteViewLayout voteViewLayout;

    /**
     * Set when a vote request is sent and cleared on every response path, so only one vote request
     * is pending at a time.
     */
    private volatile boolean isEventVoteClicked = false;  // 解决重复点击的问题
    private static final int VOTE_TYPE_UP = 0;
    private static final int VOTE_TYPE_DOWN = 1;
    /**
     * Type of the pending vote, read back in onSuccess to decide whether the up count changes.
     */
    private volatile int mCurrentVoteType = VOTE_TYPE_UP;//0:点赞，1：点踩
    private static final String OP_TYPE_UP_VOTE = "upvote";
    private static final String OP_TYPE_DOWN_VOTE = "downvote";
    private static final String MSG_DO_NOT_REPEAT_VOTE = "您已评论，请勿重复提交";
    private static final String MSG_VOTE_SUCCESS_AND_THANKS = "感谢您的反馈";
    private static final String MSG_UPDATE_SUCCESS_AND_THANKS = "上报成功，感谢您的反馈";
    private static final String MSG_VOTE_FAILED_AND_RETRY = "反馈失败，请稍候重试";
    private static final float VOTE_HEIGHT = 36;
    private static final float VOTE_MARGIN_TOP = 10;

    /**
     * Values of EventVoteResult.voteErrno as handled by the switch in eventVote; any other value
     * takes no action but still clears the pending flag.
     */
    private static final int VOTE_ERRNO_SUCCESS = 0;
    private static final int VOTE_ERRNO_UNKNOWN = 1;
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;

    /**
     * The difference clickBtnTime - receiveDetailTime is computed by the vote callback's
     * getTime().
     */
    private long clickBtnTime;
    private long receiveDetailTime;

    private VoteViewLottieLayout voteLottieLayout;
    /**
     * Report-button throttle: a second tap within 1000 ms of the last accepted one is ignored.
     */
    private long lastClickTime = 0;
    /**
     * Used as the vote id in place of eventId for block events, so it must be set through
     * setMessageId before such a vote.
     */
    private String messageId;
    private HashMap<String, String> omegaAttrs;
    private String mBtnUsefullTextValue;
    private String mBtnUseLessTextValue;

    /**
     * Experiment flag: it decides whether block events can vote and whether the report button
     * calls back to the caller or sends eventUpdate.
     */
    private boolean isUserExp;

    /**
     * Safe to call repeatedly; show() registers again if the presenter is reused.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(voteLottieLayout != null) {
            voteLottieLayout.cancelAnimation();
        }
    }

    /**
     * The two services differ only in base URL. Button labels come from experiment config, with
     * the string resources as fallback.
     */
    public VoteViewPresenter(View parentView, VoteViewLayout voteViewLayout, VoteViewLottieLayout voteLottieLayout) {
        this.parentView = parentView;
        this.voteViewLayout = voteViewLayout;
        this.voteLottieLayout = voteLottieLayout;
        eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class, "https://poi.map.example");
        eventCongService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class, "https://api.map.example");
        // 从实验配置读取两个button的text
        mBtnUsefullTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM, parentView.getContext().getResources().getString(R.string.button_useful_text));
        mBtnUseLessTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM, parentView.getContext().getResources().getString(R.string.button_useless_text));
    }

    /**
     * Runs on the main thread and writes into result, so show() must have supplied it first.
     * Example: the event carries upNum 5, result.upNum becomes 5, and the label shows "(6)";
     * unlike setupClickAction, the count is always shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteNumChange(VoteNumChangeEvent e) {
        result.upNum = e.upNum;
        result.downNum = e.downNum;
        upNum = e.upNum + 1;
        String upBtnText = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
        downNum = e.downNum;
        voteViewLayout.setVoteUpText(upBtnText);
        voteViewLayout.setVoteDownText(mBtnUseLessTextValue);
    }

    /**
     * Returns the pixel height the caller should reserve: 0 when the bar is hidden, or 46 dp
     * converted to pixels when it is shown. The attribute map is copied so that adding
     * entrance_status does not alter the caller's map.
     */
    public int show(FixInfo fixInfo, EventDetail result, String eventId, int reportEventType, HashMap<String, String> omegaAttrs, boolean isEntrance, boolean isFromDetail) {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        receiveDetailTime = System.currentTimeMillis();
        this.reportEventType = reportEventType;
        this.fixInfo = fixInfo;
        this.result = result;
        this.eventId = eventId;
        this.omegaAttrs = new HashMap<>(omegaAttrs);
        if (isEntrance) {
            this.omegaAttrs.put("entrance_status", "1");
        } else {
            this.omegaAttrs.put("entrance_status", "2");
        }

        int height = 0;
        // 只有这些事件类型展示投票栏
        if (reportEventType == 1 || reportEventType == 7 || reportEventType == 3 || reportEventType == 4
                || reportEventType == 9 || isBlockEvent()) {
            // Both counts negative hides the bar; one non-negative count is enough to show it.
            if (result.upNum >= 0 || result.downNum >= 0) {
                height = DimenUtil.dip2px(parentView.getContext(), VOTE_HEIGHT + VOTE_MARGIN_TOP);
                voteViewLayout.setVisibility(View.VISIBLE);
                setupClickAction();
            } else {
                voteViewLayout.setVisibility(View.GONE);
            }
        } else {
            voteViewLayout.setVisibility(View.GONE);
        }
        return height;
    }

    /**
     * Types 2, 6 and 8 vote through eventCongService with messageId as the id; for non-experiment
     * users their vote buttons only animate.
     */
    private boolean isBlockEvent() {
        return reportEventType == 2 || reportEventType == 6 || reportEventType == 8;
    }

    public void setupClickAction() {
        // With result.upNum of -1, upNum becomes 0 and the label has no count; with 150 it becomes
        // 151 and shows "99+".
        upNum = result.upNum + 1;
        String upBtnText = upNum > 0 ? mBtnUsefullTextValue + "(" + checkNum(upNum) + ")"
                : mBtnUsefullTextValue;
        downNum = result.downNum;
        voteViewLayout.setVoteUpText(upBtnText);
        voteViewLayout.setVoteDownText(mBtnUseLessTextValue);
        // 如果不是实验用户，展示ShowMoreBtn
        if (!isUserExp()) {
            if (TextUtils.isEmpty(result.reportButtonDescription)) {
                voteViewLayout.setReportOpenVisibility(View.GONE);
                voteLottieLayout.setReportOpenAnimVisibility(View.GONE);
            } else {
                voteViewLayout.setReportOpenVisibility(View.VISIBLE);
                voteViewLayout.setReportOpenText(result.reportButtonDescription);
            }
        }
        voteViewLayout.setOnVoteUpClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                // Block events send a vote only for experiment users; the animation and analytics
                // run either way.
                if (!isBlockEvent() || isUserExp()) {
                    handleVoteBtnClick(VoteViewPresenter.VOTE_TYPE_UP);
                }
                voteLottieLayout.startThumbsUpAnim();
                OmegaUtil.map_report_window_useful_ck(omegaAttrs);
            }
        });
        voteViewLayout.setOnVoteDownClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                if (!isBlockEvent() || isUserExp()) {
                    handleVoteBtnClick(VoteViewPresenter.VOTE_TYPE_DOWN);
                }
                voteLottieLayout.startThumbsDownAnim();
                OmegaUtil.map_report_window_useless_ck(omegaAttrs);
            }
        });
        // The tap is throttled first, so analytics are logged only for accepted taps.
        voteViewLayout.setOnReportOpenClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = nowTime;
                if(isUserExp()) {
                    if(onReportCallback != null) { // 实验组，回调给外部处理
                        onReportCallback.onReportAction();
                    }
                } else { // 非实验用户
                    voteLottieLayout.startReportOpenAnim();
                    // Block events never send eventUpdate from here; they get only the animation.
                    if(!isBlockEvent()) {
                        handleReportOpenBtnClick();
                    }
                }
                OmegaUtil.map_report_window_update_ck(omegaAttrs);
            }
        });
    }

    /**
     * 数字的显示规则,支持传入负值，传入负值时按0处理，超过99显示99+
     */
    private String checkNum(int num) {
        if (num < 0) {
            return String.valueOf(0);
        }
        if (num <= 99) {
            return String.valueOf(num);
        }
        return "99+";
    }

    /**
     * Clicks arriving while a request is pending are dropped without feedback. The parameter
     * shadows the field, hence the explicit this.
     */
    private void handleVoteBtnClick(int mCurrentVoteType) {
        if (!isEventVoteClicked) {
            isEventVoteClicked = true;
            this.mCurrentVoteType = mCurrentVoteType;
            eventVote(eventId, mCurrentVoteType);
        }
    }

    /**
     * The service is recreated if it is null, and requestService is chosen again on every call
     * because the event type can change between show() calls.
     */
    private void eventVote(String eventId, int voteType) {
        if (isBlockEvent()) {
            if (eventCongService == null) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "create eventCongService");
                eventCongService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class, "https://api.map.example");
            }
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "requestService is eventCongService");
            requestService = eventCongService;
        } else {
            if (eventVoteService == null) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "create eventVoteService");
                eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class, "https://poi.map.example");
            }
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "requestService is eventVoteService");
            requestService = eventVoteService;
        }
        // Any type other than VOTE_TYPE_DOWN is sent as an up-vote.
        String optType = voteType == VoteViewPresenter.VOTE_TYPE_DOWN ? OP_TYPE_DOWN_VOTE : OP_TYPE_UP_VOTE;
        String id = eventId;
        if (isBlockEvent()) {
            id = messageId;
        }
        HashMap<String, Object> params = NetworkParameter.getEventVoteResultParameter(fixInfo, id, optType, parentView.getContext());
        requestService.eventVote(params, new RpcService.Callback<EventVoteResult>() {

            private long getTime() {
                return clickBtnTime - receiveDetailTime;
            }

            @Override
            public void onSuccess(EventVoteResult value) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventVote success", value == null ? "value == null" : value);
                // errno reports overall request status; only when it is 0 is voteErrno examined.
                if (value != null && value.errno == 0) {
                    switch (value.voteErrno) {
                        case VOTE_ERRNO_SUCCESS:
                            // Only up-votes change the count. upNum is raised first and upNum - 1
                            // is posted, because onVoteNumChange adds the 1 back: 5 becomes 6, 5
                            // is posted, and the handler restores 6.
                            if (mCurrentVoteType == VoteViewPresenter.VOTE_TYPE_UP) {
                                upNum += 1;
                                EventBus.getDefault().post(new VoteNumChangeEvent(upNum - 1, downNum));
                                String upBtnText = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
                                voteViewLayout.setVoteUpText(upBtnText);
                            }
                            break;
                        // A repeated vote is ignored silently, with no toast and no count change.
                        case VOTE_ERRNO_VOTE_REPEATED:
                            break;
                        case VOTE_ERRNO_UNKNOWN:
                        case VOTE_ERRNO_LOST_REQUIRED_PARAMS:
                        case VOTE_ERRNO_UNAVAILABLE_EVENT_ID:
                            handleEventVoteFailed();
                            break;
                    }
                    isEventVoteClicked = false;
                } else {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
                    handleEventVoteFailed();
                }
            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventvote", e);
                handleEventVoteFailed();
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", e, "Response failure in eventVote");
            }
        });
    }

    private void handleReportOpenBtnClick() {
        eventUpdate();
    }

    /**
     * Always uses eventVoteService; it is reached only for non-block events. There is no
     * pending-request flag here, only the 1000 ms throttle on the button.
     */
    private void eventUpdate() {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class, "https://poi.map.example");
        }
        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(fixInfo, eventId, result.reportTypeServer, result.buttonType, "", parentView.getContext());
        eventVoteService.eventUpdate(params, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {
            @Override
            public void onSuccess(EventUpdateResult value) {
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventUpdate  success for result", value == null ? "value == null" : value);
                // Success is silent; any non-zero errno or updateErrno falls through to the error
                // toast.
                if (value != null && value.errno == 0 && value.updateErrno == 0) {
                    return;
                }
                HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                UglyToast.showLongError(parentView.getContext(), MSG_VOTE_FAILED_AND_RETRY, true);
            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
                UglyToast.showLongError(parentView.getContext(), MSG_VOTE_FAILED_AND_RETRY, true);
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventupdate_failuer exception", e == null ? "exception is empty" : e.getMessage());
            }
        });
    }

    /**
     * Clearing the flag lets the user tap again to retry. The toast uses the application context.
     */
    private void handleEventVoteFailed() {
        isEventVoteClicked = false;
        UglyToast.showLongError(parentView.getContext().getApplicationContext(), MSG_VOTE_FAILED_AND_RETRY, true);
    }

    private void showCompleteToast(String text) {
        UglyToast.showLongCompleteMessage(true, parentView.getContext().getApplicationContext(), text);
    }

    public boolean isUserExp() {
        return isUserExp;
    }

    public void setUserExp(boolean isUserExp) {
        this.isUserExp = isUserExp;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Invoked only for experiment users tapping the report button; when null, that tap logs
     * analytics and does nothing else.
     */
    private OnReportCallback onReportCallback;
    public void setOnReportCallback(OnReportCallback onReportCallback) {
        this.onReportCallback = onReportCallback;
    }
    public interface OnReportCallback {
        void onReportAction();
    }
}
