/*
 * Builds the OkHttpClient used by the HttpURLConnection hook and marks the requests it creates.
 * getClient copies the shared client's interceptor lists, inserts an unexpected-exception
 * interceptor just before the first DivideInterceptor, and inserts the connection's own network
 * interceptor. It then writes both lists into a rebuilt client by reflection. A shared HookTag
 * object on each request lets fromHook tell hooked requests apart.
 */
package com.didiglobal.rabbit.huc;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.interceptor.DivideInterceptor;
import com.didiglobal.rabbit.interceptor.WrapInterceptor;
import com.didiglobal.rabbit.util.ClassUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HttpUrlConnetion 请求代理
 *
 */
public class Hook {

    /**
     * One shared marker; fromHook checks only whether a HookTag is present, not which one.
     */
    private static final HookTag tagObj = new HookTag();

    static Request addHookTag(Request request) {
        return request.newBuilder().tag(HookTag.class, tagObj).build();
    }

    public static boolean fromHook(Request request) {
        return request.tag(HookTag.class) != null;
    }

    /**
     * 打包拦截器生成真正的OKhttp请求对象
     */
    static OkHttpClient getClient(DidiHttpURLConnection.NetworkInterceptor interceptor) {
        OkHttpClient client = Rabbit.instance.getClient();
        List<Interceptor> oriInterceptors = client.interceptors();
        List<Interceptor> interceptors = new ArrayList<>(oriInterceptors);
        List<Interceptor> networkInterceptors = new ArrayList<>(client.networkInterceptors());

        // Counts interceptors up to the first DivideInterceptor, bare or wrapped; ends at size if
        // there is none.
        int divideIndex = 0;
        for (Interceptor in : interceptors) {
            if (in instanceof WrapInterceptor) {
                if (((WrapInterceptor) in).getInner() instanceof DivideInterceptor) {
                    break;
                }
            } else if (in instanceof DivideInterceptor) {
                break;
            }
            divideIndex++;
        }
        // Example: [A, Wrap(Divide), B] gives index 1, so the exception interceptor goes in before
        // the wrapped Divide; with no Divide nothing is added.
        if (divideIndex <= interceptors.size() - 1) {
            interceptors.add(divideIndex, new WrapInterceptor(DidiHttpURLConnection.UnexpectedException.INTERCEPTOR));
        }
        // Goes before the last network interceptor when there are two or more; with zero or one it
        // goes first, e.g. size 3 gives index 2, size 1 gives 0.
        networkInterceptors.add(networkInterceptors.size() > 1 ? networkInterceptors.size() - 1 : 0, new WrapInterceptor(interceptor));

        // newBuilder().build() gives a separate client whose interceptor fields are replaced by
        // reflection, leaving the shared client's lists untouched.
        OkHttpClient clone = client.newBuilder().build();
        ClassUtil.updateFiled("interceptors", clone, Collections.unmodifiableList(WrapInterceptor.parse(interceptors)));
        ClassUtil.updateFiled("networkInterceptors", clone, Collections.unmodifiableList(WrapInterceptor.parse(networkInterceptors)));
        return clone;
    }

    static class HookTag {
    }
}
