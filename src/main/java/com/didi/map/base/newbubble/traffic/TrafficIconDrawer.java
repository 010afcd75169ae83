/*
 * Turns an IconDrawRequest into one centered bitmap descriptor for a traffic icon. The asset is
 * chosen from the event type, and a weak variant is used for points off the current route while
 * weak mode is on. Resized bitmaps are cached in HwImageLoader, so each icon asset is loaded and
 * resized only once per size.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.newbubble.BubbleDrawer;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

class TrafficIconDrawer extends BubbleDrawer {

    private int iconSize = TrafficIconManager.DEFAULT_ICON_SIZE;

    @Override
    public List genBitmapDescriptorList(Object sourceData, DescriptorCallback callback) {
        // sourceData must be an IconDrawRequest, or the cast throws ClassCastException.
        return buildDescriptorList((IconDrawRequest) sourceData, callback);
    }

    TrafficIconDrawer(Context context) {
        super(context);
    }

    public List<AnchorBitmapDescriptor> buildDescriptorList(IconDrawRequest request, DescriptorCallback callback) {
        List<AnchorBitmapDescriptor> descriptorList = new ArrayList<>();
        descriptorList.add(buildAnchorDescriptor(request));
        return descriptorList;
    }

    private AnchorBitmapDescriptor buildAnchorDescriptor(IconDrawRequest request) {
        // The icon is weak only in weak mode, and only for points whose route id differs from the
        // current route id.
        boolean isWeakIcon = request.state.otherIconState == TrafficIconManager.OTHER_ICON_STATE_WEAK && request.point.mRouteId != request.state.currentRouteId;
        String filename = TrafficIconManager.getFileName(request.point.mType, isWeakIcon);
        // The cache is keyed by file name and icon size, so a resized icon is reused only at the
        // same size.
        String cacheKey = filename + "_" + iconSize;
        // Example: map/traffic_shigu_3x.png at size 32 is looked up under
        // map/traffic_shigu_3x.png_32.
        Bitmap bitmap = HwImageLoader.getInstance().loadBitmapFromUrl(cacheKey);
        if (bitmap == null) {
            Bitmap src = MapAssets.bitmap(context, filename);
            // On a cache miss the asset is resized to an iconSize square and cached under that
            // key; if the asset does not load, nothing is cached.
            if (src != null) {
                bitmap = BitmapUtil.resizeBitmap(src, iconSize, iconSize);
                HwImageLoader.getInstance().putBitmapCache(cacheKey, bitmap);
            }
        }
        // The anchor 0.5, 0.5 centers the icon on the point.
        return BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, 0.5f, 0.5f);
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        HWLog.i("TrafficIconDrawer", "setIconSize: iconSize = "+iconSize);
    }
}
