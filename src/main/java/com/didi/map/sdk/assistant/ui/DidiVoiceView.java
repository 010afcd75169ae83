/*
 * Inflates the ddvoice_view layout and turns each IDidiVoiceView call from the presenter into
 * changes on its tip, content, countdown and wave widgets. The presenter is built lazily by
 * getPresenter from the activity, page and wake scene the constructor keeps, unless bindPresenter
 * set one first. The close mark and showSpeakingView both go through getPresenter. The speaking
 * calls hide the wave and countdown, and showListeningView shows them again.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.map.sdk.assistant.R;

/**
 * The voice panel a page shows while the assistant runs: the tip, what was heard, the countdown,
 * the wave level and the answer; the close mark quits it.
 */
public class DidiVoiceView extends LinearLayout implements IDidiVoiceView {
    private final Activity mActivity;
    private final String mPage;
    private final WakeScene mWakeScene;
    /**
     * Null until getPresenter or bindPresenter sets it. It is not final because bindPresenter can
     * replace it, even with null, and getPresenter then makes a new one.
     */
    private DidiVoiceViewPresenter mPresenter;
    private final TextView mTips;
    private final TextView mContent;
    private final TextView mCountDown;
    private final ProgressBar mWave;

    public DidiVoiceView(Activity activity, boolean sceneEnable, boolean firstWakeup,
                         boolean interruptHotWordWakeup, String page, WakeScene wakeScene, boolean showLoading) {
        super(activity);
        mActivity = activity;
        mPage = page;
        mWakeScene = wakeScene;
        setOrientation(VERTICAL);
        // Inflating with attach set to true adds the layout's views as children of this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.ddvoice_view, this, true);
        mTips = findViewById(R.id.ddvoice_tips);
        mContent = findViewById(R.id.ddvoice_content);
        mCountDown = findViewById(R.id.ddvoice_countdown);
        mWave = findViewById(R.id.ddvoice_wave);
        findViewById(R.id.ddvoice_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is looked up when the click happens, not when the listener is
                // built, so a presenter bound after construction is the one told to quit.
                getPresenter().quit(DidiVoiceViewPresenter.CLOSE_TYPE_CLICK);
            }
        });
    }

    /** The presenter of this view, made for it on first use unless one was bound. */
    public DidiVoiceViewPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = DidiVoiceViewPresenter.newInstance(mActivity, this, mPage, mWakeScene);
        }
        return mPresenter;
    }

    public void bindPresenter(DidiVoiceViewPresenter presenter) {
        mPresenter = presenter;
        // bindView ties the presenter back to this view. A null presenter is stored without
        // binding.
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    @Override
    public void updateListeningTipsContent(String tips) {
        mTips.setText(tips);
    }

    @Override
    public void showListeningView() {
        mWave.setVisibility(VISIBLE);
        mCountDown.setVisibility(VISIBLE);
    }

    @Override
    public void updateWaveVal(float val) {
        // The level is rounded to the nearest int for the progress bar; for example, 3.5 becomes 4
        // and 3.4 becomes 3.
        mWave.setProgress(Math.round(val));
    }

    @Override
    public void updateListeningContent(String content) {
        mContent.setText(content);
    }

    @Override
    public void updateListeningContentForMultiTurn(String content, boolean smartSwitch) {
        // The smartSwitch flag is ignored, so multi-turn content shows the same way as normal
        // content.
        mContent.setText(content);
    }

    @Override
    public void countDownTick(int remainSec) {
        // A count of zero or below clears the text instead of showing a number; for example, 3
        // shows "3" and 0 shows nothing.
        mCountDown.setText(remainSec > 0 ? String.valueOf(remainSec) : "");
    }

    @Override
    public void showThinkingView(String result) {
        // Thinking hides only the countdown, so the wave stays as the listening state left it.
        mCountDown.setVisibility(GONE);
        mContent.setText(result);
    }

    @Override
    public void showSpeakingView() {
        mWave.setVisibility(GONE);
        mCountDown.setVisibility(GONE);
        // The text comes from the presenter, which is created here if none exists yet.
        mContent.setText(getPresenter().getCurrentSpeakingText());
    }

    @Override
    public void showSpeakingViewNetException(String text) {
        mWave.setVisibility(GONE);
        mCountDown.setVisibility(GONE);
        mContent.setText(text);
    }

    @Override
    public ViewGroup getVoiceViewParent() {
        // Null while the panel is detached or when its parent is not a ViewGroup.
        return getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
    }
}
