/*
 * Builds the four anchored images, anchors 5 to 8, for a live-congestion bubble from a thumbnail
 * bitmap. The bitmap is the one returned by the synchronous HwImageLoader call. On both load
 * success and failure the callback receives null, so it signals only that loading finished. The
 * caller responds by rebuilding its bubble.
 */
package com.didi.map.base.newbubble.alivejam;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.map.base.newbubble.BubbleDrawer;
import com.didi.map.base.newbubble.mapbox.AliveJamViewFactory;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动拥堵气泡描绘类
 */
class AliveJamBubbleDrawer extends BubbleDrawer<ClickBlockBubbleParam> {
    protected AliveJamBubbleDrawer(Context context) {
        super(context);
    }

    @Override
    public List<AnchorBitmapDescriptor> genBitmapDescriptorList(ClickBlockBubbleParam param, DescriptorCallback callback) {
        return loadDescriptors(param, callback);
    }

    /**
     * 加载气泡图标
     *
     * @param param    气泡参数
     * @param callback 图片下载结果返回
     * @return 气泡图标列表
     */
    public List<AnchorBitmapDescriptor> loadDescriptors(final ClickBlockBubbleParam param, final DescriptorCallback callback) {
        String thumbUrl = null;
        // Only the first entry of each list is considered: the video thumbnail wins, the plain
        // thumbnail is the fallback, and empty lists or empty strings leave the URL null.
        if (param.blockVideoThumbUrls.size() > 0 && !TextUtils.isEmpty(param.blockVideoThumbUrls.get(0))) {
            thumbUrl = param.blockVideoThumbUrls.get(0);
        } else if (param.thumbUrl.size() > 0 && !TextUtils.isEmpty(param.thumbUrl.get(0))) {
            thumbUrl = param.thumbUrl.get(0);
        }
        Bitmap thumbnail = HwImageLoader.getInstance().loadBitmapFromUrl(thumbUrl, new HwImageLoader.Callback() {
            @Override
            public void onLoadBitmap(Bitmap bitmap, String url) {
                if (callback != null) {
                    // No descriptors are passed even on success; the manager reacts by calling
                    // addBubble again, which reloads through this method.
                    callback.onResult(null);
                }
            }

            @Override
            public void onLoadFailed(Exception e, String url) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
        // Each anchor gets its own descriptor from the same bitmap, letting the collision engine
        // choose where the bubble sits relative to its point.
        List<AnchorBitmapDescriptor> list = new ArrayList<>();
        list.add(AliveJamViewFactory.genBitmapDescriptor(context, thumbnail, 5));
        list.add(AliveJamViewFactory.genBitmapDescriptor(context, thumbnail, 6));
        list.add(AliveJamViewFactory.genBitmapDescriptor(context, thumbnail, 7));
        list.add(AliveJamViewFactory.genBitmapDescriptor(context, thumbnail, 8));
        return list;
    }
}
