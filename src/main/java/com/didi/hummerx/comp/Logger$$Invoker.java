package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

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
public class Logger$$Invoker extends BaseInvoker<HMXLogger> {

    @Override
    public String getName() {
        // 返回类名'Logger'（不包含前缀'HMX'）
        return "Logger";
    }

    @Override
    protected HMXLogger createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXLogger实例并返回
        return new HMXLogger();
    }

    @Override
    protected Object invoke(HMXLogger instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            case "log":
                /**
                 * log                  日志input
                 * category             日志tag
                 * level                日志级别
                 */
                String logInfo = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Non-string values are converted with String.valueOf, so a Double 1.0 becomes
                // "1.0". Missing values become null.
                String category = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // A missing level is sent as 0, and a non-Number throws ClassCastException.
                // Fractions truncate, so 2.5 gives 2.
                int level = args.length > 2 && args[2] != null ? ((Number) args[2]).intValue() : 0;
                instance.log(logInfo, category, level);
                break;
            default:
                break;
        }
        return null;
    }

}
