/*
 * Inflates the detail layout. setParams fills the title, hands the vote row and its feedback layer
 * to a new presenter, and arms an auto-close timer on a main-thread handler. The close button and
 * the timer both go through the same DialogListener. releaseView removes the timer, destroys the
 * presenter and clears the listener, so neither reaches the dialog until setParams runs again.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout;
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.HashMap;

/**
 * Landscape detail of a road event: its type, its vote row, closed by the user or after the
 * configured time.
 */
public class EventDetailView extends FrameLayout {

    /** Told when the view wants its dialog closed. */
    public interface DialogListener {
        void onCloseDialog();
    }

    /**
     * Main-looper handler, so the auto close runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTitle;
    private final VoteViewLayout mVoteLayout;
    private final VoteViewLottieLayout mVoteFeedback;
    private VoteViewPresenter mPresenter;
    private DialogListener mListener;
    private final Runnable mAutoClose = () -> {
        if (mListener != null) {
            mListener.onCloseDialog();
        }
    };

    public EventDetailView(Context context) {
        this(context, null);
    }

    public EventDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.report_event_detail_view, this, true);
        mTitle = findViewById(R.id.event_detail_title);
        mVoteLayout = findViewById(R.id.event_detail_vote);
        mVoteFeedback = findViewById(R.id.event_detail_vote_feedback);
        findViewById(R.id.event_detail_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseDialog();
            }
        });
    }

    public void setParams(EventDetailViewParams params, DialogListener listener) {
        mListener = listener;
        EventDetail detail = params.getEventVoteDetail();
        // An empty or missing description falls back to the default title string.
        mTitle.setText(TextUtils.isEmpty(detail.reportButtonDescription)
                ? getContext().getString(R.string.report_event_detail_title) : detail.reportButtonDescription);
        // 1 is kept when the server's type is null or not a number, since Integer.parseInt throws
        // NumberFormatException for both.
        int type = 1;
        try {
            type = Integer.parseInt(detail.reportTypeServer);
        } catch (NumberFormatException e) {
            // an unknown type shows the vote row like an accident
        }
        mPresenter = new VoteViewPresenter(this, mVoteLayout, mVoteFeedback);
        // The attribute map is copied, so the presenter works on its own map rather than the one
        // held in params.
        mPresenter.show(params.getFixInfo(), detail, params.getEventId(), type,
                new HashMap<>(params.getOmegaAttrs()), params.isAutoShow(), true);
        // A timer from an earlier call is removed first, so only the latest one runs. A time of 3
        // posts the close 3000 ms later, and 0 or less posts none.
        mHandler.removeCallbacks(mAutoClose);
        if (params.getAutoCloseTime() > 0) {
            mHandler.postDelayed(mAutoClose, params.getAutoCloseTime() * 1000L);
        }
    }

    public void releaseView() {
        mHandler.removeCallbacks(mAutoClose);
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mListener = null;
    }
}
