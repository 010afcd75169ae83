/*
 * Builds the four anchored images for an accident bubble, using a thumbnail fetched through
 * HwImageLoader. The synchronous loader call returns a bitmap that is used at once to build the
 * returned list. When the loader later reports a bitmap, the callback gets a freshly built list
 * from it; on load failure it gets null. Each image comes from AccidentViewFactory with one of
 * anchors 5 to 8, so the collision engine can pick a placement.
 */
package com.didi.map.base.newbubble.accident;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BubbleDrawer;
import com.didi.map.base.newbubble.mapbox.AccidentViewFactory;
import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.ArrayList;
import java.util.List;

public class AccidentBubbleDrawer extends BubbleDrawer<AccidentBubbleParam> {
    public AccidentBubbleDrawer(Context context) {
        super(context);
    }

    @Override
    public List<AnchorBitmapDescriptor> genBitmapDescriptorList(final AccidentBubbleParam param, final DescriptorCallback callback) {
        final String url;
        TrafficEventRoutePoint point = param.point;
        // The video thumbnail URL takes precedence; an empty string counts as absent, and with
        // neither URL present the loader is asked for null.
        if (!TextUtils.isEmpty(point.vThumbnailUrl)) {
            url = point.vThumbnailUrl;
        } else if (!TextUtils.isEmpty(point.thumbnail_url)) {
            url = point.thumbnail_url;
        } else {
            url = null;
        }

        Bitmap thumbnail = HwImageLoader.getInstance().loadBitmapFromUrl(url, new HwImageLoader.Callback() {
            @Override
            public void onLoadBitmap(Bitmap bitmap, String url) {
                if (callback != null) {
                    // The list handed to the callback is built from the delivered bitmap, so the
                    // caller can swap it in for the placeholder images.
                    callback.onResult(genDescriptors(param, bitmap));
                }
            }

            @Override
            public void onLoadFailed(Exception e, String url) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
        // This list uses whatever the synchronous call returned and is what the caller installs
        // first.
        return genDescriptors(param, thumbnail);
    }

    /**
     * 生成4张图，不同的anchor点，方便不同标注点的图标显示。
     *
     * @param param     气泡参数
     * @param thumbnail 缩列图
     * @return 图标列表
     */
    private List<AnchorBitmapDescriptor> genDescriptors(AccidentBubbleParam param, Bitmap thumbnail) {
        List<AnchorBitmapDescriptor> list = new ArrayList<>();
        list.add(genBitmapDescriptor(param, thumbnail, 5));
        list.add(genBitmapDescriptor(param, thumbnail, 6));
        list.add(genBitmapDescriptor(param, thumbnail, 7));
        list.add(genBitmapDescriptor(param, thumbnail, 8));
        return list;
    }

    private AnchorBitmapDescriptor genBitmapDescriptor(AccidentBubbleParam param, Bitmap thumbnail, int anchor) {
        // The thumbnail is written into the shared param before each factory call, so the factory
        // reads it from the param; the async path overwrites it on the same object.
        param.setThumbnailBitmap(thumbnail);
        return AccidentViewFactory.createView(context, param, anchor);
    }

}
