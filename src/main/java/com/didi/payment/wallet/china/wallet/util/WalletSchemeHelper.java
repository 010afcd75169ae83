/*
 * Routes a wallet link to its destination. http and https links open in the in-app web page after
 * common query parameters are added, OneTravel links open the voucher list, insurance list or sign
 * list screen, and any other scheme goes to the system as a view intent. The static mParam, set
 * through setmParam, is handed to the voucher and insurance screens, so it should be set before
 * those links are handled.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.garmetro.charge.hybrid.OilBusinessAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能： 钱包跳转scheme跳转
 */
public class WalletSchemeHelper {

    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_ONE_TRAVEL = "OneTravel";

    private static HashMap<String,Object> mParam;

    /**
     * Stores the reference in one static field shared by every caller, so the last value set is
     * the one later launches receive.
     */
    public static void setmParam(HashMap<String, Object> mParam) {
        WalletSchemeHelper.mParam = mParam;
    }

    private static Logger mLogger = LoggerFactory.getLogger("WalletSchemeHelper");

    public static void handleScheme(Activity activity,String url){
        if (activity==null||TextUtils.isEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        mLogger.info("url="+url+",scheme="+scheme);
        if (SCHEME_HTTP.equalsIgnoreCase(scheme)||SCHEME_HTTPS.equalsIgnoreCase(scheme)){
            WebBrowserUtil.startInternalWebActivity(activity, appendQueryParam(activity,url), "");
        }else if (SCHEME_ONE_TRAVEL.equalsIgnoreCase(scheme)){
            //OneTravel协议跳转到钱包内对应页面
            if (url.startsWith("OneTravel://one/coupons_List")){
                // Prefix matching here is case-sensitive while the scheme check above is not, so
                // an unmatched OneTravel path does nothing.
                WalletVoucherListActivity.launch(activity,mParam);
            }else if (url.startsWith("OneTravel://one/insurance_list")){
                WalletInsuranceListActivity.launch(activity,mParam);
            } else if (url.startsWith("OneTravel://one/payment_method")) {
                SignListActivity.launch(activity);
            }
        }else{
            // startActivity throws when no app can handle the URI, and the catch keeps that from
            // reaching the caller.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static String appendQueryParam(Activity activity, String url){
        if (activity==null||TextUtils.isEmpty(url)){
            return "";
        }
        Map<String,Object> commonParams = PayBaseParamUtil.getAllParams(activity);
        StringBuilder sb = new StringBuilder();
        // This is a substring check on the whole URL, so "fcityid" anywhere in it skips the
        // parameter.
        if (!url.contains("fcityid")){
            sb.append("&");
            sb.append("fcityid");
            sb.append("=");
            sb.append(commonParams.get("trip_city_id"));
        }

        // the user's token goes only to the app's trusted hosts, over https
        if (!url.contains("token") && SCHEME_HTTPS.equalsIgnoreCase(Uri.parse(url).getScheme())
                && OilBusinessAgent.checkWhiteUrl(activity, url)){
            sb.append("&");
            sb.append("token");
            sb.append("=");
            sb.append(commonParams.get("token"));
        }
        if (TextUtils.isEmpty(sb.toString())){
            return url;
        }
        String queryParm = sb.toString();
        int i = url.indexOf("#");
        String anchorPart = "";
        // The fragment is cut off and put back at the end, so the new parameters land in the query
        // and not after "#".
        if (i>0){
            anchorPart = url.substring(i);
            url = url.substring(0,i);
        }
        if (url.contains("?")){
            return  url+queryParm+anchorPart;
        }else{
            queryParm = queryParm.replaceFirst("&","?");
            return url+queryParm+anchorPart;
        }
    }
}
