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
public class Cache$$Invoker extends BaseInvoker<HMXCache> {

    @Override
    public String getName() {
        // 返回类名'Cache'（不包含前缀'HMX'）
        return "Cache";
    }

    @Override
    protected HMXCache createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXCache实例并返回
        return new HMXCache();
    }

    @Override
    protected Object invoke(HMXCache instance, String methodName, Object[] args) {
        // Only getDiskCacheSize sets a value. cleanDiskCache and unknown names return null to JS.
        Object result = null;
        // 根据方法名执行调用
        switch (methodName) {
            // Both methods take the Android Context from the Hummer context and ignore any JS
            // arguments.
            case "cleanDiskCache":
                /**
                 * 清理磁盘缓存
                 */
                instance.cleanDiskCache(mHummerContext.getContext());
                break;
            case "getDiskCacheSize":
                /**
                 * 获取磁盘缓存大小
                 * @return	String	转换后的缓存大小
                 */
                result = instance.getDiskCacheSize(mHummerContext.getContext());
                break;
            default:
                break;
        }
        return result;
    }

}
