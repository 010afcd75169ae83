/*
 * Collects the report itself. The uploaded image URL from the intent is shown via Glide. The user
 * picks one of five category labels and types a description and an email, and submit posts them
 * through ReportBugTask. Tapping the image opens it full screen in BugImagePreviewActivity. A
 * successful report sets RESULT_OK and finishes, which lets the launching EditBugActivity close as
 * well.
 */
package com.example.bug_report.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.weldavel.biz_core.ui.widget.toolbar.DefaultWhiteTopBarHolder;
import com.weldavel.biz_core.utils.T;
import com.example.bug_report.BugFinder;
import com.example.bug_report.R;
import com.example.bug_report.api.ReportBugTask;
import com.example.bug_report.databinding.ModuleBugReportLayoutActivityFeedbackBinding;
import com.example.bug_report.utils.BugFindBitmapUtils;

/**
 * 问题反馈提交界面
 */
public class FeedBackBugActivity extends BaseActivity implements View.OnClickListener {

    private ModuleBugReportLayoutActivityFeedbackBinding mBinding;
    /**
     * Category values sent as the report type; mState stays null until a label is tapped, and null
     * is then what gets submitted.
     */
    public static final String UI = "UI";
    public static final String PERFORMANCE = "性能";
    public static final String OTHER = "其他";
    public static final String ACT = "交互";
    public static final String FUNCTION = "功能";
    private String mState;
    private String mUrl;
    private Bitmap mBitmap;


    /**
     * Needs an Activity because the result goes back through startActivityForResult with the
     * caller's request code.
     */
    public static void startActivity(Activity context, String imageProvider, int requestCode) {
        Intent intent = new Intent(context, FeedBackBugActivity.class);
        intent.putExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL, imageProvider);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ModuleBugReportLayoutActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initListener();
        getArgs(getIntent());
    }

    private void getArgs(Intent intent) {
        mUrl = intent.getStringExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL);
        Glide.with(this)
                .load(mUrl)
                .into(mBinding.iv);

    }

    private void initListener() {
        mBinding.iv.setOnClickListener(this);
        mBinding.tvAct.setOnClickListener(this);
        mBinding.tvFunction.setOnClickListener(this);
        mBinding.tvOther.setOnClickListener(this);
        mBinding.tvPerformance.setOnClickListener(this);
        mBinding.tvUi.setOnClickListener(this);
        mBinding.tvSubmit.setOnClickListener(this);
        // The listener makes the overlay clickable, so it absorbs taps while a submit is running;
        // onClick ignores its id.
        mBinding.loadingView.setOnClickListener(this);
    }

    @Override
    protected View onCreateTopBar(ViewGroup swipeBackLayout) {
        return new DefaultWhiteTopBarHolder(swipeBackLayout, this, "我要反馈").getView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv) {
            onImageClick();
        } else if (id == R.id.tv_act) {
            updateUI(ACT);
        } else if (id == R.id.tv_function) {
            updateUI(FUNCTION);
        } else if (id == R.id.tv_other) {
            updateUI(OTHER);
        } else if (id == R.id.tv_performance) {
            updateUI(PERFORMANCE);
        } else if (id == R.id.tv_ui) {
            updateUI(UI);
        } else if (id == R.id.tv_submit) {
            submitBugs();
        }
    }

    /**
     * Nothing is validated first; an empty description or email is sent as an empty string.
     */
    private void submitBugs() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
        // The email is trimmed, but the description is sent exactly as typed.
        String desc = mBinding.input.getText().toString();
        String email = mBinding.inputEmail.getText().toString().trim();
        // Posts the URL, description, category and email in that order, with a request header
        // taken from the BugFinder singleton.
        new ReportBugTask(new AbsProCallback<Void>() {
            // The overlay is hidden in onAfter rather than in onSuccess, so no separate error
            // override is needed here.
            @Override
            public void onAfter() {
                super.onAfter();
                mBinding.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Void responseBody) {
                T.showShort(getBaseContext(), "上报成功");
                // RESULT_OK is what EditBugActivity waits for before closing itself.
                FeedBackBugActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        }).addHeader("ticket", BugFinder.getInstance().getTicket())
                .exe(mUrl, desc, mState, email);
    }

    /**
     * Clears all five labels first, so at most one is selected; an unknown state is stored in
     * mState but selects none. Example: tapping Function then UI leaves only tvUi selected and
     * mState equal to UI.
     */
    private void updateUI(String state) {
        mState = state;
        mBinding.tvUi.setSelected(false);
        mBinding.tvPerformance.setSelected(false);
        mBinding.tvOther.setSelected(false);
        mBinding.tvAct.setSelected(false);
        mBinding.tvFunction.setSelected(false);
        if (TextUtils.equals(state, ACT)) {
            mBinding.tvAct.setSelected(true);
        } else if (TextUtils.equals(state, FUNCTION)) {
            mBinding.tvFunction.setSelected(true);
        } else if (TextUtils.equals(state, UI)) {
            mBinding.tvUi.setSelected(true);
        } else if (TextUtils.equals(state, PERFORMANCE)) {
            mBinding.tvPerformance.setSelected(true);
        } else if (TextUtils.equals(state, OTHER)) {
            mBinding.tvOther.setSelected(true);
        }
    }

    private void onImageClick() {
        BugImagePreviewActivity.startActivity(this, mUrl);
    }


}
