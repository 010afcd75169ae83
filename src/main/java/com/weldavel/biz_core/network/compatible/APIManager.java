package com.weldavel.biz_core.network.compatible;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Holds endpoint paths, the base URL and two path lists used to classify requests. jointUrl
 * prefixes a path with the base URL. isAtWhiteList accepts either a bare path or that joined full
 * URL. isNeedToast parses the URL and compares only its path, so host and query string do not
 * matter there.
 */
public class APIManager {
    public static final String SKIP_SIGNATURE = "_skip_signature";
    public final static class endpoint{
        public static final String GET_CID = "/api/account/client_id"; //获取client_id
        public static final String ACCOUNT_DETAIL = "/api/account/account_detail";
        public static final String GET_ACCESS_TOKEN = "/api/account/get_access_token"; //通过CID获取access_token
        public static final String FACE_VERIFY = "/api/face_verify/face_verify";
        public static final String API_INIT = "/api/account/init";
        public static final String LOGIN_VERIFICATION = "/api/account/auth_login";
        public static final String AUTH_INFO = "/api/face_verify/auth_info"; //实名信息
        public static final String AUTH_URL = "/api/face_verify/auth_url"; //实名URL获取
        public static final String FACE_VERIFY_QUERY = "/api/face_verify/face_verify_query"; //查询是否实名
        public static final String UPLOAD_VIDEO_WATCH_DURATION = "/api/red_packet/upload_duration";
        public static final String UGC_UPLOAD_VIDEO_WATCH_DURATION = "/api/article/upload_read_duration";
        public static final String UPLOAD_VIDEO_WATCH_DURATION_SYNC = "/api/red_packet/upload_duration_sync";
        public static final String COMMENT_SUBMIT = "/api/comment/create";
        public static final String URL_CHECK = "/api/white_list/url_check";
        public static final String ARTIC_SHARE = "/api/favorite/share_news";
        public static final String DRAFT_COLLECT = "/api/favorite/collect";
    }

    private static final class value {
        private static final String BASE_URL = "https://api.example";
    }

    /**
     * These paths are matched by isAtWhiteList, both as bare paths and joined with the base URL.
     */
    private static String[] whiteList = {
            APIManager.endpoint.GET_CID,
            "/api/account/first_login",
            "/api/account/log_out",
            APIManager.endpoint.ARTIC_SHARE,
    };

    /**
     * These paths make isNeedToast return true; each is compared with the parsed URL path only.
     */
    private static String[] sNeedLoginToastList = {APIManager.endpoint.COMMENT_SUBMIT};

    public static String jointUrl(String endpoint) {
        return getBaseUri() + endpoint;
    }

    public static boolean isAtWhiteList(String url) {
        boolean isAt = false;
        // A null or empty url returns false without looping. Matching is exact string equality, so
        // the joined GET_CID URL with a trailing query such as ?a=1 does not match.
        if (!TextUtils.isEmpty(url)) {
            for (String point : whiteList) {
                if (url.equals(point) || url.equals(jointUrl(point))) {
                    isAt = true;
                    break;
                }
            }
        }
        return isAt;
    }

    public static boolean isNeedToast(String url){
        boolean isNeedToast = false;
        if (!TextUtils.isEmpty(url)) {
            // The parsed path excludes query and fragment. For example, the joined COMMENT_SUBMIT
            // URL with ?id=1 still yields /api/comment/create and matches, and so does the bare
            // path itself.
            Uri uri = Uri.parse(url);
            if(uri != null){
                String path = uri.getPath();
                if(Arrays.asList(sNeedLoginToastList).contains(path)){
                    isNeedToast = true;
                }
            }
        }
        return isNeedToast;
    }
    public static final String getBaseUri() {
        return value.BASE_URL;
    }

}
