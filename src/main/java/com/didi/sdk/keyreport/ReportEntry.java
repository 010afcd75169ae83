package com.didi.sdk.keyreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindowDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.MapVerifyDialog;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the one-key report SDK for a host page: holds who reports ({@link FixInfo}) and the trip
 * state ({@link RealTimeInfo}), and shows the one-key report dialog, the vote view of a road event and
 * the road-event verification banner.
 */
public class ReportEntry {

    /** The place a wrong-place report is about (its id, names and position). */
    public static class ExtraPoiParams {
        public String poiid;
        public String displayname;
        public String address;
        public com.didi.common.map.model.LatLng latlng;
    }

    private final Activity mActivity;
    private final FixInfo mFixInfo;
    private final RealTimeInfo mRealTimeInfo;
    private MapVerifyDialog mVerifyDialog;
    private MapVerifyCallBack mVerifyCallBack;
    private Dialog mReportDialog;
    private BottomPopupWindowDialog mEventVoteView;

    /** Told whether a picture was fetched into the image cache ahead of its dialog. */
    public interface PreloadPictureStatusListener {
        void onSuccess(String url);

        void onFailed(String url);
    }

    /**
     * The activity and fixInfo are required, and a missing one throws ReportException with
     * ERROR_CODE_PARAMETER. A null realTimeInfo becomes an empty one, so later reads never meet
     * null.
     */
    public ReportEntry(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        if (activity == null || fixInfo == null) {
            throw new ReportException(ReportException.ERROR_CODE_PARAMETER, "activity and fixInfo should not be null.");
        }
        mActivity = activity;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo == null ? new RealTimeInfo() : realTimeInfo;
    }

    public FixInfo getFixInfo() {
        return mFixInfo;
    }

    public RealTimeInfo getRealTimeInfo() {
        return mRealTimeInfo;
    }

    /** Shows the verification banner for the mission in param; a banner already shown takes the new mission. */
    public void showVerifyDialog(VerificationEventParam param) {
        // Nothing is shown over a finishing activity.
        if (param == null || mActivity.isFinishing()) {
            return;
        }
        // Reusing the shown banner keeps a single banner on screen rather than stacking a second.
        if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
            mVerifyDialog.updateMapVerifyDialogParam(param);
            return;
        }
        // A new banner is made whenever none is showing, replacing a closed one.
        mVerifyDialog = new MapVerifyDialog(mActivity, param);
        // Passes on the listener set earlier through setMapVerifyCallBackListener, which may be
        // null.
        mVerifyDialog.setMapVerifyCallBackListener(mVerifyCallBack);
        mVerifyDialog.show();
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack callBack) {
        mVerifyCallBack = callBack;
        // The listener is also handed to a banner already made, so one set late still hears of it.
        if (mVerifyDialog != null) {
            mVerifyDialog.setMapVerifyCallBackListener(callBack);
        }
    }

    public boolean isVerifyDialogShow() {
        return mVerifyDialog != null && mVerifyDialog.isShowing();
    }

    /** Closes a shown banner; it is sent as closed by the app. */
    public void forceCloseVerifyDialog(int closeResult) {
        if (mVerifyDialog != null) {
            // Does nothing when no banner was ever made.
            mVerifyDialog.dissmissDialog(closeResult);
        }
    }

    /** The banner being shown, or null. */
    public MapVerifyDialog getVerifyDialog() {
        return mVerifyDialog;
    }

    /**
     * Shows the one-key report dialog: the report items of the configured menu; a tap reports that
     * item where the car is. The host's dialog listener ({@link FixInfo#setReportdialogListener}) is
     * told when it opens and closes.
     */
    public void showReportDialog(boolean showCustomStatusBar, boolean isFullScreen) {
        // Only one report dialog shows at a time, and a second call while it shows does nothing.
        if (mActivity.isFinishing() || isReportDialogOpen()) {
            return;
        }
        DialogInfo info = ApolloUtil.getDialogInfo(mActivity, mFixInfo, mRealTimeInfo, !isFullScreen);
        final List<ItemShowInfo> items = new ArrayList<>();
        if (info != null) {
            // Groups are flattened in the order the menu map gives them, and each item becomes one
            // row.
            for (java.util.LinkedHashSet<ItemShowInfo> group : info.groups.values()) {
                items.addAll(group);
            }
        }
        // No menu or no items means no dialog. Past this check info is never null, since items
        // fill only from a non-null info.
        if (items.isEmpty()) {
            return;
        }
        final String successTips = info.report_success_tips;
        final String failedTips = info.report_failed_tips;
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).report_title;
        }
        // Titles and items share indexes, so the tapped row number picks its item. A tap closes
        // the list and reports that item.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(info.report_dialog_title)
                .setItems(titles, (d, which) -> report(items.get(which), successTips, failedTips))
                .create();
        // The listener is read once here, so one set later applies only to the next dialog.
        final KeyReportDialogCallBack listener = mFixInfo.getReportdialogListener();
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onDialogShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            // Cleared first so that isReportDialogOpen is already false when the host hears of the
            // close.
            mReportDialog = null;
            if (listener != null) {
                listener.onDialogDismiss();
            }
            // Every close sends the close broadcast: by tap, by back or through forceFinishReport.
            broadcast(new Intent(Constant.ONE_KEY_REPORT_CLOSE_ACTION));
        });
        mReportDialog = dialog;
        dialog.show();
        // In full screen with a width set, the dialog is anchored bottom-start and shifted by the
        // left margin. This is applied after show().
        if (isFullScreen && mFixInfo.getLandscapeDialogWidth() > 0 && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = mFixInfo.getLandscapeDialogWidth();
            params.x = mFixInfo.getLandscapeDialogLeftMargin();
            params.gravity = Gravity.BOTTOM | Gravity.START;
            dialog.getWindow().setAttributes(params);
        }
    }

    /** Reports item where the car is; the host page hears of the choice and of the answer by local broadcasts. */
    private void report(ItemShowInfo item, final String successTips, final String failedTips) {
        // MapParameter takes longitude before latitude. The position is the one RealTimeInfo holds
        // when the item is tapped.
        MapParameter place = new MapParameter(mRealTimeInfo.getLongitude(), mRealTimeInfo.getLatitude(), "",
                mFixInfo.getProductid(), mFixInfo.getUsertype());
        ReportItem reportItem = new ReportItem(item, place);
        // The tap is broadcast before the request, so the host hears of it even if the report
        // fails.
        broadcast(new Intent(Constant.ONE_KEY_REPORT_CLICK_ACTION).putExtra(Constant.ONE_KEY_REPORT_ITEM_DATA, reportItem));
        ReportUtil.tryReport(mActivity, reportItem, mFixInfo, mRealTimeInfo,
                new RpcService.Callback<ReportResult>() {
                    @Override
                    public void onSuccess(ReportResult result) {
                        // Only errno 0 counts as sent. Any answer, even a refused one, is still
                        // broadcast to the host.
                        boolean sent = result != null && result.errno == 0;
                        if (result != null) {
                            broadcast(new Intent(Constant.ONE_KEY_REPORT_NOTIFY_ACTION)
                                    .putExtra(Constant.ONE_KEY_REPORT_NOTIFY_RESULT, result));
                        }
                        toast(sent ? successTips : failedTips);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        toast(failedTips);
                    }
                });
    }

    private void broadcast(Intent intent) {
        // Local broadcasts stay inside this app.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void toast(String text) {
        // Empty tips show nothing, and no toast is raised over a finishing activity.
        if (text != null && !text.isEmpty() && !mActivity.isFinishing()) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isReportDialogOpen() {
        return mReportDialog != null && mReportDialog.isShowing();
    }

    /** Whether any of the entry's views is shown: the report dialog, a vote view or the verification banner. */
    public boolean isReportEntryShow() {
        return isReportDialogOpen() || isEventVoteBottomViewOpen() || isVerifyDialogShow();
    }

    /** Shows the vote view of the event in params above parent, in place of one already shown. */
    public void showEventVoteBottomView(View parent, EventVoteParams params, boolean isGpsUnsettled,
                                        boolean isCameraValid, int showType,
                                        IBottomPopupWindowDialog.ExtendData extendData) {
        if (params == null || mActivity.isFinishing()) {
            return;
        }
        // The old view is dismissed with false, the same as a forced hide, before the new one
        // takes its place.
        if (mEventVoteView != null) {
            mEventVoteView.dismiss(false);
        }
        mEventVoteView = new BottomPopupWindowDialog(mActivity, parent, mFixInfo, mRealTimeInfo, params);
        mEventVoteView.showDialog(params, isGpsUnsettled, isCameraValid, showType, extendData);
    }

    public void hideEventVoteBottomView(boolean isForce) {
        if (mEventVoteView != null) {
            // dismiss takes the opposite of isForce, so a forced hide passes false.
            mEventVoteView.dismiss(!isForce);
        }
    }

    public boolean isEventVoteBottomViewOpen() {
        return mEventVoteView != null && mEventVoteView.isEventVoteBottomViewOpen();
    }

    /** Whether a vote view that the user opened (by tapping an event, not shown by itself) is shown. */
    public boolean isShowingManualEventVoteBottomView() {
        // The view object outlives its closing, so openness is checked before isAutoShow.
        return isEventVoteBottomViewOpen() && !mEventVoteView.isAutoShow();
    }

    public IBottomPopupWindowDialog.EventInfo getEventVoteBottomViewEventInfo() {
        return mEventVoteView == null ? null : mEventVoteView.getEventVoteBottomViewEventInfo();
    }

    /** Restarts the auto-close count of the vote view shown. */
    public void resetCountdownTime() {
        // Does nothing if no vote view was ever shown.
        if (mEventVoteView != null) {
            mEventVoteView.resetCountDownTime();
        }
    }

    /** Asks the event server for the detail and votes of an event. */
    public void fetchEventVoteDetail(final String eventId, String orderId, final FetchEventVoteDetailCallBack callBack) {
        RpcServiceEventVote service = NetworkParameter.getRpcService1(mActivity, RpcServiceEventVote.class,
                Constant.EVENT_VOTE_URL);
        java.util.HashMap<String, Object> query = NetworkParameter.getEventDetailParameter(mFixInfo, eventId, mActivity);
        service.fetchEventVoteDetail(query, new RpcService.Callback<EventVoteDetail>() {
            @Override
            public void onSuccess(EventVoteDetail result) {
                // A null callBack still sends the request; only the answer is dropped.
                if (callBack == null) {
                    return;
                }
                // A null answer and a nonzero errno both go to onFailure. "empty answer" is the
                // message when no answer came.
                if (result == null || result.errno != 0) {
                    callBack.onFailure(eventId, result == null ? "empty answer" : result.errmsg);
                } else {
                    callBack.onSuccess(eventId, result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    // e.getMessage() may be null.
                    callBack.onFailure(eventId, e.getMessage());
                }
            }
        });
    }

    /** Closes every view of the entry that is shown on activity. */
    public void forceFinishReport(Activity activity) {
        // Only the activity this entry was made with is handled, and any other is ignored.
        if (activity != mActivity) {
            return;
        }
        if (isReportDialogOpen()) {
            // Dismissing runs the dismiss listener, which clears mReportDialog and broadcasts the
            // close.
            mReportDialog.dismiss();
        }
        hideEventVoteBottomView(true);
        if (isVerifyDialogShow()) {
            forceCloseVerifyDialog(-1);
        }
    }

    /**
     * Only the vote view takes pause and resume; the dialog and the banner do not.
     */
    public void onPause() {
        if (mEventVoteView != null) {
            mEventVoteView.onPause();
        }
    }

    public void onResume() {
        if (mEventVoteView != null) {
            mEventVoteView.onResume();
        }
    }

    /** Fetches the picture at url into the image cache, at the width of the dialog that will show it. */
    public static void preLoadPicture(Context context, int width, final String url,
                                      final PreloadPictureStatusListener listener) {
        // Glide.with ties the load to the context's lifecycle. A width of 0 or less loads at
        // original size, and the height is always the original.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                if (listener != null) {
                    listener.onFailed(url);
                }
                // Returning false lets Glide go on with its normal handling, so the listener only
                // watches.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess(url);
                }
                return false;
            }
        }).preload(width > 0 ? width : Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
