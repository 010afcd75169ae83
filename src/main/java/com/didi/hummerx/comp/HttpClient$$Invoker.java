/*
 * Turns JS calls on an HttpClient object into calls on an HMXHttpClient, which createInstance
 * builds with no arguments. Each of the four request methods reads the same three positions: a
 * request at index 0, a success callback at index 1 and a fail callback at index 2. It then hands
 * them on to the component. Only download also receives mHummerContext, and unknown method names
 * fall through the switch and do nothing.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * 实现BaseInvoker的invoke(instance, ...)方法的参数类型为泛型转换类型，用于JS调用Native组件方法
 * 默认参数类型根据HummerX.d.ts文件定义的参数类型来映射转换，具体映射对照表如下：
 *
 * IDL					Java/Android
 * void					void
 * int8					char/byte
 * int16				short
 * int32				int
 * int64				long
 * float				float
 * double				double
 * string				String
 * map<K,V>				Map<K,V>
 * Type[], List<Type>	List<Type>
 * nullable Type		Type
 * Type?				Type
 * callback				JSCallback
 *
 */
public class HttpClient$$Invoker extends BaseInvoker<HMXHttpClient> {

    @Override
    public String getName() {
        // 返回类名'HttpClient'（不包含前缀'HMX'）
        return "HttpClient";
    }

    @Override
    protected HMXHttpClient createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXHttpClient实例并返回
        return new HMXHttpClient();
    }

    @Override
    protected Object invoke(HMXHttpClient instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            // The request may arrive as a JSON object or array string, which Gson parses into
            // HMXHttpClient.Request, or as an already converted value, which is cast directly. A
            // null args[0] fails the instanceof test and stays null, and an empty args array also
            // gives null.
            case "get":
                /**
                 * 发起一个HTTP/GET请求
                 * @param request
                 * @param success
                 * @param fail
                 */
                HMXHttpClient.Request getReq = args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXHttpClient.Request>() {}.getType()) : args[0]) : null;
                // Index 1 is the success callback; it is null when missing or null.
                JSCallback getSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                // Index 2 is the fail callback, null when the caller passes fewer than three
                // arguments.
                JSCallback getFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                // get receives no context, unlike download below.
                instance.get(getReq, getSuccess, getFail);
                break;
            // post converts its request and callbacks exactly as get does.
            case "post":
                /**
                 * 发起一个HTTP/POST请求
                 * @param request
                 * @param success
                 * @param fail
                 */
                HMXHttpClient.Request postReq = args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXHttpClient.Request>() {}.getType()) : args[0]) : null;
                JSCallback postSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback postFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                instance.post(postReq, postSuccess, postFail);
                break;
            // upload follows the same three-argument pattern as get.
            case "upload":
                /**
                 * 上传文件的请求
                 * @param request
                 * @param success
                 * @param fail
                 */
                HMXHttpClient.Request uploadReq = args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXHttpClient.Request>() {}.getType()) : args[0]) : null;
                JSCallback uploadSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback uploadFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                instance.upload(uploadReq, uploadSuccess, uploadFail);
                break;
            case "download":
                /**
                 * 文件下载请求
                 * @param request
                 * @param success
                 * @param fail
                 */
                HMXHttpClient.Request downloadReq = args.length > 0 ? (HMXHttpClient.Request) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXHttpClient.Request>() {}.getType()) : args[0]) : null;
                JSCallback downloadSuccess = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback downloadFail = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                // download is the only method in this class handed mHummerContext along with the
                // request and callbacks.
                instance.download(mHummerContext, downloadReq, downloadSuccess, downloadFail);
                break;
        }

        // Every case returns null, so JS gets no synchronous result from these methods.
        return null;
    }

}
