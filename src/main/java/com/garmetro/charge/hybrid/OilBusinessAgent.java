/*
 * Supplies the hybrid container with this app's business settings: which URLs are whitelisted, the
 * user's phone and the user-agent suffix. isWhiteUrl delegates to the static checkWhiteUrl, which
 * matches a URL's host against the fixed configWhiteList. getWhiteHost instead reads a
 * comma-separated host list from remote config through ApolloUtil, so the two host lists are
 * independent.
 */
package com.garmetro.charge.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.model.ThirdPageReminderData;
import com.didi.payment.base.utils.ApolloUtil;
import com.garmetro.charge.login.LoginController;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 继承BusinessAgent，用于标记业务线相关数据
 */
public class OilBusinessAgent extends BusinessAgent {

    //白名单域名
    private static List<String> configWhiteList = Arrays.asList(
            "trusted01.example",
            "trusted02.example",
            "trusted03.example",
            "trusted04.example",
            "trusted05.example",
            "trusted06.example",
            "trusted07.example",
            "trusted08.example",
            "trusted09.example",
            "trusted10.example",
            "trusted11.example",
            "trusted12.example",
            "trusted13.example",
            "trusted14.example",
            "trusted15.example",
            "trusted16.example",
            "trusted17.example",
            "trusted18.example",
            "trusted19.example"
    );
    //用户基础UA
    String baseAgentName = "xjcd/1.5.8";
    //业务线UA
    String appAgentName = "didi.xjcd/1.5.8";

    public OilBusinessAgent(Context context) {
        super(context);
    }

    /**
     * 是否是白名单
     */
    @Override
    public boolean isWhiteUrl(Context context, String url) {
        // Delegates to the static check so the same rule can be applied without an agent instance.
        return checkWhiteUrl(context, url);
    }

    /**
     * 用户手机号
     */
    @Override
    public String getUserPhone() {
        return LoginController.getInstance().getPhone();
    }

    /**
     * 业务公共UA信息
     */
    @Override
    public String getBusinessUA() {
        // The two agent names are joined by a single space.
        return baseAgentName + " " + appAgentName;
    }

    public static boolean checkWhiteUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Drops the query string so only the scheme, host and path reach Uri.parse.
        int idx = url.indexOf("?");
        if (idx > -1) {
            url = url.substring(0, idx);
        }
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        String urlHost;
        try {
            Uri uri = Uri.parse(url);
            urlHost = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }
        // The leading dot, together with the "." + entry suffix test, matches the domain itself
        // and its subdomains only. For example, "m.trusted01.example" becomes
        // ".m.trusted01.example" and matches, while "xtrusted01.example" becomes
        // ".xtrusted01.example" and does not.
        urlHost = "." + urlHost.toLowerCase();

        List<String> whiteList = getWhiteList(context);
        for (String whiteHost : whiteList) {
            if (urlHost.endsWith("." + whiteHost.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the shared list built by Arrays.asList, which is fixed-size, so add or remove on it
     * throws UnsupportedOperationException.
     */
    public static List<String> getWhiteList(Context context) {
        return configWhiteList;
    }

    @Override
    public ThirdPageReminderData getThirdPageReminderData(Context context) {
        return new ThirdPageReminderData();
    }

    @Override
    public List<String> getWhiteHost() {
        // With the empty default, split returns a one-element list holding "". Entries are not
        // trimmed, so a space after a comma stays part of that host.
        String hostList = ApolloUtil.getApolloExperimentStringValue("app_common_config", "fusion_host_white_list", "");
        String[] hosts = hostList.split(",");
        return Arrays.asList(hosts);
    }

    @Override
    public boolean shouldInterceptThirdUrl() {
        return false;
    }
}
