/*
 * Configuration read by DidiUrlFactory to decide whether HttpURLConnection requests are proxied,
 * and which host-plus-path substrings qualify for it.
 */
package com.didiglobal.rabbit.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpUrlConnection 代理配置类
 *
 */
public interface HookConfig {

    /**
     * Default that turns hooking off: hookEnable is false, neverUse is true, and getWhiteList
     * builds a new empty list on each call.
     */
    HookConfig NONE = new HookConfig() {
        @Override
        public List<String> getWhiteList() {
            return new ArrayList<>();
        }

        @Override
        public boolean hookEnable() {
            return false;
        }

        @Override
        public boolean neverUse() {
            return true;
        }
    };


    /**
     * 是否开启代理功能，开启后按域名拼接path与白名单进行匹配
     *
     * @return true开启代理功能
     */
    boolean hookEnable();

    List<String> getWhiteList();

    boolean neverUse();
}
