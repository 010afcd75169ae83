/*
 * Stand-in for the IM SDK's picture preview page: shows the chosen picture of the list (no paging
 * or water mark here).
 */
package com.didi.beatles.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

import java.util.ArrayList;

public class IMPictureExternalPreviewActivity extends Activity {

    public static void startActivity(Activity activity, int position, ArrayList<String> images, String waterMark) {
        activity.startActivity(new Intent(activity, IMPictureExternalPreviewActivity.class)
                .putExtra("position", position)
                .putStringArrayListExtra("images", images));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        setContentView(view);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        if (images != null && position >= 0 && position < images.size()) {
            BtsImageLoader.getInstance().loadInto(images.get(position), view);
        }
    }
}
