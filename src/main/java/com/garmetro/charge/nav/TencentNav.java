/*
 * Launches route planning in the app named by TENCENT_PACKAGENAME through a qqmap URI for driving
 * to the given destination. If that package is missing, it shows a toast and opens the store page
 * instead. The from argument is unused: fromStr stays empty and fromcoord is left blank.
 */
package com.garmetro.charge.nav;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garmetro.charge.R;

import java.net.URISyntaxException;

/*****************
 **@Function : 腾讯导航
 *****************/
public class TencentNav {
    /**
     * latlng must hold the latitude and then the longitude. With fewer than two values the
     * indexing throws, and nothing here catches it.
     */
    public static void tencentGuide(Context context, String from, String to, double... latlng) {
        String fromStr = "";
        String toStr;
        // A null or empty name falls back to a default label, so the to parameter is never blank.
        toStr = TextUtils.isEmpty(to) ? "我的目的地" : to;

        String toCoord = String.valueOf(latlng[0]) + "," + String.valueOf(latlng[1]);
        String paramStr = "routeplan?type=drive&from=" + fromStr + "&fromcoord=&to=" + Uri.encode(toStr) + "&tocoord=" + toCoord + "&policy=1";
        // Only the destination name is encoded. The coordinates and the app-name referer go into
        // the URI as they are.
        final String url = "qqmap://map/" + paramStr + "&referer=" + context.getResources().getString(R.string.app_name);
        try {
            if (CheckExist.isAvailable(context, NavConstants.TENCENT_PACKAGENAME)) {
                Intent intent = Intent.parseUri(url, 0);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
                Uri uri = Uri.parse("market://details?id=com.tencent.map");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
}
