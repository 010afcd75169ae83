package com.didichuxing.dfbasesdk.webview.bizjscmd;

import org.json.JSONObject;

/**
 * 业务Js处理接口
 */
public interface IBizJsCmdHandler {

    /**
     * 处理Js命令
     *
     * @param mtd  js方法名
     * @param args js参数
     * @return 是否处理了请求
     */
    boolean handleJsCmd(String mtd, JSONObject args);

    /**
     * 用户取消操作
     */
    void onUserCancel();
}
