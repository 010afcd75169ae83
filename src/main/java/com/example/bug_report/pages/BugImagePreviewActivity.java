/*
 * Shows one image full screen under a white top bar. The caller passes an image location string as
 * an intent extra. onCreate inflates the layout, looks up the image view, then hands that string
 * to Glide to load into it. FeedBackBugActivity opens this screen with the uploaded image URL.
 */
package com.example.bug_report.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.weldavel.biz_core.ui.widget.toolbar.DefaultWhiteTopBarHolder;
import com.example.bug_report.R;
import com.example.bug_report.utils.BugFindBitmapUtils;

public class BugImagePreviewActivity extends BaseActivity {
    /**
     * Launches from an Activity and puts the string under the same extra key that getArgs reads
     * back.
     */
    public static void startActivity(Activity activity, String imageProvider) {
        Intent intent = new Intent(activity, BugImagePreviewActivity.class);
        intent.putExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL, imageProvider);
        activity.startActivity(intent);
    }


    ImageView iv;

    @Override
    protected View onCreateTopBar(ViewGroup swipeBackLayout) {
        return new DefaultWhiteTopBarHolder(swipeBackLayout, this, "图片预览").getView();
    }

    private void getArgs(Intent intent) {
        String data = intent.getStringExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL);
        Glide.with(this)
                .load(data)
                .into(iv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_bug_report_layout_activity_preview);
        // initView must run first, so that the image view is set before Glide is given it as the
        // target.
        initView();
        getArgs(getIntent());
    }

    private void initView() {
        iv = (ImageView) findViewById(R.id.iv);
    }
}
