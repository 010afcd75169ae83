/*
 * Exposes sharing to web pages as a JS bridge module with two calls that must run in order.
 * initEntrance stores a parsed ShareModel, and invokeEntrance later reads it to open the share
 * panel through ShareManager. Outcomes go back to the page as {"status": ...}. When the channels
 * include a save-picture entry, a separate top-aligned dialog shows that channel's icon image, and
 * the panel's dismiss listener closes it.
 */
package com.garmetro.charge.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.garmetro.charge.R;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * share 用来处理分享功能的js定制化方法
 */
public class ShareModule extends AbstractHybridModule {

    public static final String EXPORT_NAME = "ShareModule";

    /**
     * Set only by initEntrance and kept across calls, so each invokeEntrance uses the last model
     * that was parsed.
     */
    private ShareModel mShareModel;

    /**
     * Created once and reused for every later preview; it stays bound to the activity it was first
     * created with.
     */
    private Dialog mDialog;


    public ShareModule(HybridableContainer jsBridge) {
        super(jsBridge);
    }

    @JsInterface("initEntrance")
    public void initEntrance(JSONObject input, CallbackFunction callback) {
        // A null input keeps the previous model. The page gets status "0" in every case, even when
        // parsing fell back to an empty model.
        if (input != null) {
            mShareModel = ShareModel.parse(input);
        }
        setShareResult("0", callback);
    }

    @JsInterface("invokeEntrance")
    public void invokeEntrance(JSONObject input, final CallbackFunction callback) {
        // With no model, or when the activity is not a FragmentActivity, nothing is shown and the
        // callback is never called.
        if (isShareModelValid()) {
            Activity activity = this.getHybridContainer().getActivity();
            if (activity instanceof FragmentActivity) {
                ShareManager.showSharePopupMenu((FragmentActivity) activity, mShareModel, new ICallback.IPlatformShareCallback() {
                            @Override
                            public void onComplete(SharePlatform sharePlatform) {
                                // Status codes are "0" for completed, "1" for error and "2" for
                                // cancelled.
                                setShareResult("0", callback);
                            }

                            @Override
                            public void onError(SharePlatform sharePlatform) {
                                setShareResult("1", callback);
                            }

                            @Override
                            public void onCancel(SharePlatform sharePlatform) {
                                setShareResult("2", callback);
                            }
                        }, onePlatformChannelClick -> {
                        },
                        dialogInterface -> {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        });
                // Only the first channel whose type equals SHARE_SAVE_PICTURE, ignoring case,
                // opens the dialog, and its icon is used as the image URL.
                if (mShareModel != null && mShareModel.channelModels != null && mShareModel.channelModels.size() > 0) {
                    for (ShareModel.ChannelModel channelModel : mShareModel.channelModels) {
                        if (channelModel != null && channelModel.data != null) {
                            if (ShareModel.SHARE_SAVE_PICTURE.equalsIgnoreCase(channelModel.type)) {
                                showDialog(activity, channelModel.data.icon);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void showDialog(Activity activity, String backgroundUrl) {
        if (activity == null || TextUtils.isEmpty(backgroundUrl)) {
            return;
        }
        if(mDialog == null) {
            mDialog = new Dialog(activity);
        }
        try {
            Point size = new Point();

            WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getSize(size);
            mDialog.setContentView(R.layout.layout_share_pic_show);
            ImageView imageView = ((ImageView) mDialog.findViewById(R.id.share_pic_iv));
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Example: with a display height of 2000 px and a panel dimension of 600 px, the image
            // is 1400 px tall. A height of 0 keeps the layout's own height.
            int y = size.y;
            if (y != 0) {
                //屏幕高度有效时，图片高度为屏幕高度减去分享面板高度
                params.height = (int) (y - activity.getResources().getDimension(R.dimen.dimens_share_model_height));
            }
            imageView.setLayoutParams(params);
            Glide.with(activity).load(backgroundUrl).into(imageView);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.dimAmount = 0.0f;
            // This assignment replaces every existing flag. FLAG_NOT_TOUCH_MODAL lets touches
            // outside the dialog reach the windows behind it, and dimAmount 0 leaves those windows
            // undimmed.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.TOP;
            mDialog.onWindowAttributesChanged(lp);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog is shown 500 ms later on a Handler bound to the calling thread's Looper.
            // An exception thrown earlier in this block is printed, and the dialog is not shown.
            new Handler().postDelayed(() -> mDialog.show(), 500);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享回调结果
     *
     * @param status   分享结果状态值
     * @param callback 回调函数
     */
    private void setShareResult(String status, CallbackFunction callback) {
        if (callback != null) {
            // If building the JSON fails, the callback is not invoked.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", status);
                callback.onCallBack(jsonObject);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 判断分享模型是否有效
     *
     * @return 是否有效
     */
    private boolean isShareModelValid() {
        return (mShareModel != null) && (mShareModel.channelModels != null);
    }
}
