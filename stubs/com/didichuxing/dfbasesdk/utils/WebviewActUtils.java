/*
 * Stand-in for the face base SDK's web page starter: its own web page activity (which answers the
 * scene's JS commands) is absent, so the page is handed to the system's viewer.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebviewActUtils {

    public static void toWebviewAct(Context context, String url, String sceneType) {
        LogUtils.d("web page " + sceneType + ": " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
