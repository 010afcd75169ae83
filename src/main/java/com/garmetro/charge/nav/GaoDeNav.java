/*
 * Same flow as BaiduNav for the package NavConstants.GAODE_PACKAGENAME: a route URL is launched
 * with the package set when CheckExist finds it, otherwise a toast and that package's store page
 * are shown.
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
 **@Function : 高德导航
 *****************/
public class GaoDeNav {

    /** Driving route to the destination in the Gaode map app, or its store page when it is missing. */
    public static void gaodeGuide(Context context, String to, double... latlng) {
        String toStr = TextUtils.isEmpty(to) ? "我的目的地" : to;
        // latlng[0] goes to dlat and latlng[1] to dlon, so callers pass latitude first; fewer than
        // two values throws, and the name and app label are URL-encoded.
        String url = "androidamap://route?sourceApplication=" + Uri.encode(context.getResources().getString(R.string.app_name))
                + "&dlat=" + latlng[0] + "&dlon=" + latlng[1] + "&dname=" + Uri.encode(toStr) + "&dev=0&t=0";
        if (CheckExist.isAvailable(context, NavConstants.GAODE_PACKAGENAME)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(NavConstants.GAODE_PACKAGENAME);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            // A device without a store app only logs this failure.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NavConstants.GAODE_PACKAGENAME)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
