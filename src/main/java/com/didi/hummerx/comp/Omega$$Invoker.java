package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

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
public class Omega$$Invoker extends BaseInvoker<HMXOmega> {

    @Override
    public String getName() {
        // 返回类名'Omega'（不包含前缀'HMX'）
        return "Omega";
    }

    @Override
    protected HMXOmega createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXOmega实例并返回
        return new HMXOmega();
    }

    /**
     * Both methods return null to JS, and unknown names are ignored.
     */
    @Override
    protected Object invoke(HMXOmega instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            case "trackEvent":
                /**
                 * 打点
                 * @param eventId                   事件ID
                 * @param dicParams                 打点所包含的参数
                 */
                String eventId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The params must arrive as a JSON string; a non-null value of another type throws
                // ClassCastException. Missing or null params give a null map.
                Map<String, Object> dicParams = args.length > 1 && args[1] != null ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                instance.trackEvent(eventId, dicParams);
                break;
            case "trackError":
                /**
                 * 错误日志打点
                 * @param sceneId                   场景ID
                 * @param eventType                 事件类别
                 * @param pageName                  页面名
                 * @param info                      错误日志信息
                 * @param error                     Error 对象
                 */
                String sceneId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Each string argument is optional. Absent or null values pass as null, and other
                // types go through String.valueOf.
                String eventType = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String pageName = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String info = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                String error = args.length > 4 && args[4] != null ? String.valueOf(args[4]) : null;
                // The sixth argument, not listed above, is parsed from a JSON string into
                // extraInfo. If it is absent or null, extraInfo is null.
                Map<String, Object> extraInfo = args.length > 5 && args[5] != null ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[5], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                instance.trackError(sceneId, eventType, pageName, info, error, extraInfo);
                break;
        }

        return null;
    }

}
