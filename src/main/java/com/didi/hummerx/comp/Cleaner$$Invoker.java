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
public class Cleaner$$Invoker extends BaseInvoker<HMXCleaner> {

    @Override
    public String getName() {
        // 返回类名'Cleaner'（不包含前缀'HMX'）
        return "Cleaner";
    }

    @Override
    protected HMXCleaner createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXCleaner实例并返回
        return new HMXCleaner();
    }

    /**
     * Only cleanAllAppData is handled, and JS arguments are ignored. Unknown names do nothing, and
     * the call always returns null.
     */
    @Override
    protected Object invoke(HMXCleaner instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            // Uses the Android Context from the Hummer context.
            case "cleanAllAppData":
                /**
                 * 清理App所有缓存数据
                 */
                instance.cleanAllAppData(mHummerContext.getContext());
                break;
            default:
                break;
        }
        return null;
    }

}
