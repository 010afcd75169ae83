/*
 * Builds a driving-route deep link to one destination and opens it in the package
 * NavConstants.BAIDU_PACKAGENAME when CheckExist finds it installed; otherwise it shows a toast
 * and opens that package's store page.
 */
package com.garmetro.charge.nav;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garmetro.charge.R;

/*****************
 **@Function : 百度导航
 *****************/
public class BaiduNav {

    /** Driving route to the destination in the Baidu map app, or its store page when it is missing. */
    public static void baiduGuide(Context context, String to, double... latlng) {
        // A null or empty name falls back to a fixed label, so the name field of the URL is never
        // blank.
        String toStr = TextUtils.isEmpty(to) ? "我的目的地" : to;
        // latlng must hold at least two values or indexing throws; Uri.encode keeps characters
        // such as & or | in the name from splitting the query, e.g. "A&B" becomes "A%26B".
        String url = "baidumap://map/direction?destination=name:" + Uri.encode(toStr) + "|latlng:" + latlng[0] + "," + latlng[1]
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getResources().getString(R.string.app_name));
        if (CheckExist.isAvailable(context, NavConstants.BAIDU_PACKAGENAME)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Setting the package makes only that app receive the route.
            intent.setPackage(NavConstants.BAIDU_PACKAGENAME);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            // A device may have no store app, so that failure is only logged.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NavConstants.BAIDU_PACKAGENAME)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
