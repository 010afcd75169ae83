package com.didi.hummerx.comp;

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
public class Apollo$$Invoker extends BaseInvoker<HMXApollo> {

    @Override
    public String getName() {
        // 返回类名'Apollo'（不包含前缀'HMX'）
        return "Apollo";
    }

    @Override
    protected HMXApollo createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXApollo实例并返回
        return new HMXApollo();
    }

    @Override
    protected Object invoke(HMXApollo instance, String methodName, Object[] args) {
        // Only the two known methods set this; any other name returns null to JS instead of
        // raising an error.
        Object result = null;
        // 根据方法名执行调用
        switch (methodName) {
            case "readApolloParam":
                /**
                 * 读取Apollo参数
                 * @param namespace	Apollo参数命名空间（apollo 库的namespace）
                 * @param key Apollo参数的key（apollo参数命名空间下的key）
                 * @param def Apollo参数所代表的类型
                 * @return def变量的内容（如果获取Apollo参数失败则返回def变量默认参数）
                 */
                String namespace = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;	// 明确指定类型
                // Non-string values are converted with String.valueOf; a missing or null argument
                // gives null.
                String key = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;	// 明确指定类型
                // args[2]的类型为any，可能是值类型，也可能是对象类型
                Object def = null;
                // With fewer than three arguments, def stays null.
                if (args.length > 2) {
                    // Only strings holding a JSON object or array are expanded. Plain strings,
                    // numbers and booleans pass through unchanged as the default.
                    if (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2]))) {
                        // An Object TypeToken leaves Gson to pick generic map and list types for
                        // the parsed default.
                        def = HMGsonUtil.fromJson((String) args[2], new TypeToken<Object>() {}.getType());
                    } else {
                        def = args[2];
                    }
                }
                result = instance.readApolloParam(namespace, key, def);
                break;
            case "isApolloAllowed":
                /**
                 * 检测apollo参数是否满足要求
                 * @param featureId feature 参数 ID
                 * @return 当前 feature 是否允许
                 */
                String featureId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                result = instance.isApolloAllowed(featureId);
                break;
            default:
                break;
        }
        return result;
    }

}
