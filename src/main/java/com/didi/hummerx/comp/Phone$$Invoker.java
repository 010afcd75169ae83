package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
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
public class Phone$$Invoker extends BaseInvoker<HMXPhone> {

    @Override
    public String getName() {
        // 返回类名'Phone'（不包含前缀'HMX'）
        return "Phone";
    }

    /**
     * The Android Context comes from the Hummer context.
     */
    @Override
    protected HMXPhone createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXPhone实例并返回
        return new HMXPhone(mHummerContext.getContext());
    }

    /**
     * Returns null to JS for every method. Names other than call are ignored.
     */
    @Override
    protected Object invoke(HMXPhone instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            case "call":
                /**
                 * 唤起系统拨号程序，并自动填充电话号码
                 * @param phone
                 * @param callback
                 */
                String phone = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The callback is optional and is forwarded as null when absent. A non-string
                // phone goes through String.valueOf.
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.call(phone, callback);
                break;
        }

        return null;
    }
}
