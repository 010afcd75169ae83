/*
 * Provides a draggable floating overlay that shows an image and opens ExternalDebugActivity when
 * the image is tapped. show() checks the system overlay permission first. When the permission is
 * missing on newer Android, show() sends the user to the settings screen instead of attaching the
 * view, so show() has to be called again after the permission is granted.
 */
package com.didi.thanos.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.taobao.weex.analyzer.utils.SDKUtils;
import com.taobao.weex.analyzer.view.overlay.DragSupportOverlayView;

public class DebugDragView extends DragSupportOverlayView {

    public DebugDragView(Context context) {
        super(context);
        // Sets the inherited mY to the screen height in pixels, read once at construction.
        mY = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected View onCreateView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.thanos);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ExternalDebugActivity.class);
                // NEW_TASK is needed because mContext need not be an Activity. CLEAR_TOP brings an
                // existing ExternalDebugActivity forward by closing the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public void show() {
        // Below N_MR1 the permission is not checked and super.show() is always called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !SDKUtils.canDrawOverlays(mContext)) {
            // SYSTEM_ALERT_WINDOW permission not available
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            Toast.makeText(mContext, "please granted overlay permission before use this option", Toast.LENGTH_SHORT).show();
        }else {
            super.show();
        }
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void onDismiss() {

    }

    public boolean isShown(){
        // Reports the attachment flag kept by the overlay base class.
        return isViewAttached;
    }

}
