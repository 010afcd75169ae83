/*
 * Lets the user mark up a screenshot and send it onward. The screenshot path arrives as an intent
 * extra, is opened as a bitmap and is shown in an IMGView with a red pen. The roll-back and draw
 * buttons switch the IMGView between clearing all strokes and doodle mode, while updateUI only
 * recolours their icons and labels. Feedback renders the edited view to a file, uploads it, and on
 * a returned URL opens FeedBackBugActivity for a result. When that screen reports success, this
 * one finishes too.
 */
package com.example.bug_report.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.network.utils.JsonUtils;
import com.weldavel.biz_core.network.compatible.ProgressCallBack;
import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.weldavel.biz_core.utils.T;
import com.example.bug_report.R;
import com.example.bug_report.api.UploadImageTask;
import com.example.bug_report.modal.ImageUploadResponse;
import com.example.bug_report.utils.BugFindBitmapUtils;

import me.minetsh.imaging.core.IMGMode;
import me.minetsh.imaging.view.IMGView;

/**
 * 图片截图编辑界面
 */
public class EditBugActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Button-highlight states for updateUI; mState holds the current one and is read nowhere else.
     */
    public static final String NONE = "none";
    public static final String CLEAR = "clear";
    public static final String DRAW = "draw";
    /**
     * Request code passed to FeedBackBugActivity and checked again in onActivityResult.
     */
    public static final int CODE_EDITBUGACTIVITY = 110;


    /**
     * Callers pass an activity context, since no new-task flag is added to the intent.
     */
    public static void startActivity(Context context, String imageProvider) {
        Intent intent = new Intent(context, EditBugActivity.class);
        intent.putExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL, imageProvider);
        context.startActivity(intent);
    }


    LinearLayout llRollBack;
    LinearLayout llDraw;
    TextView tvCancel;
    TextView tvFeedBack;
    LinearLayout llAction;
    ImageView ivDelete;
    ImageView ivDraw;
    TextView tvDelete;
    TextView tvDraw;
    private IMGView mEditImageView;
    private Bitmap mBitmap;
    private String mPath;
    FrameLayout loadingView;
    private String mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_bug_report_activity_edit_bug);
        initView();
        initListener();
        getArgs(getIntent());
        updateUI(NONE);
    }

    private void initListener() {
        llRollBack.setOnClickListener(this);
        llDraw.setOnClickListener(this);
        mEditImageView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        // Registering a listener makes the loading overlay clickable, so while it is visible it
        // takes taps meant for the buttons beneath. onClick has no branch for it, so those taps do
        // nothing.
        loadingView.setOnClickListener(this);
    }

    private void initView() {
        llRollBack = (LinearLayout) findViewById(R.id.ll_roll_back);
        llDraw = (LinearLayout) findViewById(R.id.ll_draw);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvFeedBack = (TextView) findViewById(R.id.tv_feed_back);
        mEditImageView = (IMGView) findViewById(R.id.iv);
        llAction = (LinearLayout) findViewById(R.id.ll_action);
        ivDelete = (ImageView) findViewById(R.id.iv_roll_back);
        ivDraw = (ImageView) findViewById(R.id.iv_draw);
        tvDelete = (TextView) findViewById(R.id.tv_roll_back);
        tvDraw = (TextView) findViewById(R.id.tv_draw);

        loadingView = (FrameLayout) findViewById(R.id.loading_view);
        // 0xffff0000 is fully opaque red in ARGB.
        mEditImageView.setPenColor(0xffff0000);
    }

    /**
     * Only changes icon drawables and label colours, and each known state highlights at most one
     * button. Any other string is stored in mState and leaves the views unchanged.
     */
    private void updateUI(String state) {
        mState = state;
        if (NONE.equals(mState)) {
            ivDelete.setImageResource(R.drawable.module_bug_cahch_delete_normal);
            tvDelete.setTextColor(getResources().getColor(R.color._ffffff));

            ivDraw.setImageResource(R.drawable.module_bug_cahch_edit_normal);
            tvDraw.setTextColor(getResources().getColor(R.color._ffffff));


        } else if (CLEAR.equals(mState)) {
            ivDelete.setImageResource(R.drawable.module_bug_cahch_delete_select);
            tvDelete.setTextColor(getResources().getColor(R.color._F56200));

            ivDraw.setImageResource(R.drawable.module_bug_cahch_edit_normal);
            tvDraw.setTextColor(getResources().getColor(R.color._ffffff));


        } else if (DRAW.equals(mState)) {
            ivDelete.setImageResource(R.drawable.module_bug_cahch_delete_normal);
            tvDelete.setTextColor(getResources().getColor(R.color._ffffff));

            ivDraw.setImageResource(R.drawable.module_bug_cahch_edit_select);
            tvDraw.setTextColor(getResources().getColor(R.color._d8682d));


        }
    }

    /**
     * If openImage returns null, the IMGView is left without a bitmap and nothing else here checks
     * for it.
     */
    private void getArgs(Intent intent) {
        mPath = intent.getStringExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL);
        mBitmap = BugFindBitmapUtils.openImage(mPath);
        if (mBitmap != null) {
            mEditImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Roll-back highlights its button, then calls undoDoodleAll and sets mode NONE, so drawing
        // again needs the draw button.
        if (id == R.id.ll_roll_back) {
            updateUI(CLEAR);
            onClearClick();
        } else if (id == R.id.ll_draw) {
            updateUI(DRAW);
            onDoodleClick();
        } else if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_feed_back) {
            // Order matters: the edited view must be written to the user-draw image file before
            // uploadImage reads that file's path.
            saveDrawImage();
            onFeedBackClick();
        }
    }

    /**
     * Renders the IMGView with loadBitmapFromView and stores the result with saveUserDrawImage;
     * uploadImage later sends that file.
     */
    private void saveDrawImage() {
        Bitmap bitmap = BugFindBitmapUtils.loadBitmapFromView(mEditImageView);
        BugFindBitmapUtils.saveUserDrawImage(this, bitmap);
    }

    private void onFeedBackClick() {
        uploadImage();
    }

    /**
     * The overlay is shown before the request, and each of the three callbacks below hides it
     * again.
     */
    private void uploadImage() {
        loadingView.setVisibility(View.VISIBLE);
        String imagePath = BugFindBitmapUtils.getUserDrawImagePath(this);
        new UploadImageTask(new ProgressCallBack<String>() {
            @Override
            public void onSuccess(String responseBody) {
                loadingView.setVisibility(View.GONE);
                // Parsing is wrapped in try. A parse exception, a null data object or an empty url
                // all end in the same failure message, and the user stays on this screen.
                try {
                    ImageUploadResponse imageUploadResponse = JsonUtils.parseObject(responseBody, ImageUploadResponse.class);
                    if (imageUploadResponse != null && imageUploadResponse.getData() != null && !TextUtils.isEmpty(imageUploadResponse.getData().getUrl())) {
                        String url = imageUploadResponse.getData().getUrl();
                        // Started for a result with CODE_EDITBUGACTIVITY, so onActivityResult can
                        // close this screen once the report is submitted.
                        FeedBackBugActivity.startActivity(getActivity(), url, CODE_EDITBUGACTIVITY);
                    } else {
                        T.showShort(getBaseContext(), "图片上传失败");
                    }
                } catch (Exception e) {
                    T.showShort(getBaseContext(), "图片上传失败");
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Beyond the superclass handling, only the overlay is hidden here, and the user
                // remains on the edit screen.
                super.onError(msg, code);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                loadingView.setVisibility(View.GONE);
            }
        }).exe(imagePath);
    }

    private void onDoodleClick() {
        mEditImageView.setMode(IMGMode.DOODLE);
    }

    private void onClearClick() {
        mEditImageView.undoDoodleAll();
        mEditImageView.setMode(IMGMode.NONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FeedBackBugActivity sets RESULT_OK only after a successful report. Backing out of it
        // gives another code and leaves this screen open for another try.
        if (requestCode == CODE_EDITBUGACTIVITY && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
