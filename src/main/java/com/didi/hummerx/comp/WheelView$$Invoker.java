package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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
public class WheelView$$Invoker extends BaseInvoker<HMXWheelView> {

    @Override
    public String getName() {
        // 返回类名'WheelView'（不包含前缀'HMX'）
        return "WheelView";
    }

    /**
     * Receives jsThis along with the Hummer context, unlike the context-only components.
     */
    @Override
    protected HMXWheelView createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXWheelView实例并返回
        return new HMXWheelView(mHummerContext, jsThis);
    }

    /**
     * Every method returns null to JS, and unknown names are ignored.
     */
    @Override
    protected Object invoke(HMXWheelView instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            // The data must be a string holding a JSON array. A non-null value of another type
            // throws ClassCastException, and a missing value passes null.
            case "setData":
                /**
                 * wheel的展示数据
                 * @param type
                 */
                List<String> type = args.length > 0 && args[0] != null ? (List<String>) HMGsonUtil.fromJson((String) args[0], new TypeToken<List<String>>() {}.getType()) : null;
                instance.setData(type);
                break;
            case "setSelectedPosition":

                /**
                 * 设置选择的位置
                 * @param index
                 */
                int index = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                // Fractions truncate, so 1.8 selects 1. A missing index selects 0.
                instance.setSelectedPosition(index);
                break;
            case "setOnItemSelectedListener":
                /**
                 * 滚动事件回调
                 * @param {function} callback
                 */
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                // A missing callback is forwarded as null.
                instance.setOnItemSelectedListener(callback);
                break;
        }

        return null;
    }

}
