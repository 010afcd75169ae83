/*
 * Abstracts one HTTP exchange: a factory builds a client for a URL and byte range, execute()
 * performs it, and the getters then read status, length and body until close().
 */
package com.didichuxing.download.engine.load;

import java.io.IOException;
import java.io.InputStream;

/**
 * 获取Http结果的封装接口
 */
public interface HttpClient {

    /**
     * 执行Http请求，判断HEAD获取contentLength
     */
    void execute(boolean isHead) throws IOException;

    /**
     * 判断http请求status是否标准范围正确
     */
    boolean isSuccess();

    /**
     * 获取Http请求返回的ContentLength
     */
    int getContentLength();

    /**
     * 获取Http请求返回的Code
     */
    int getConnectionCode() throws IOException;

    /**
     * 获取Http请求返回流
     */
    InputStream getBody() throws IOException;

    /**
     * 关闭底层网络框架HttpUrlConnection
     */
    void close();


    /**
     * 通过start&end区间来创建HttpClient，均为0时不设置Range
     */
    interface HttpFactory {
        HttpClient create(String url, long start, long end);
    }
}
