package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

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
public class BottomSheetDialog$$Invoker extends BaseInvoker<HMXBottomSheetDialog> {

    @Override
    public String getName() {
        // 返回类名'BottomSheetDialog'（不包含前缀'HMX'）
        return "BottomSheetDialog";
    }

    /**
     * The dialog is built from the Android Context of the Hummer context, not from jsThis.
     */
    @Override
    protected HMXBottomSheetDialog createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXBottomSheetDialog实例并返回
        return new HMXBottomSheetDialog(mHummerContext.getContext());
    }

    /**
     * Unknown method names are ignored, and every call returns null.
     */
    @Override
    protected Object invoke(HMXBottomSheetDialog instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            case "setContentView":
                /**
                 * BottomSheetDialog内容的外部View对象（可通过该View对象的left/top/right/bottom来控制其在屏幕中的位置）
                 * @param contentViewId View实例ID，由Hummer框架存储
                 */
                long contentViewId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                // A missing id looks up 0. The stored object must be an HMBase, or the cast throws
                // ClassCastException.
                HMBase contentView = (HMBase) mInstanceManager.get(contentViewId);	// 从实例管理器中获取创建并存储的View实例
                instance.setContentView(contentView);
                break;
            case "setContentHeight":
                /**
                 * Dialog内容的高度，如果不是通过该方式设置的高度，则默认高度为auto
                 * @param height 要设置的高度
                 */
                double height = args.length > 0 && args[0] != null ? ((Number) args[0]).doubleValue() : 0;
                // A missing or null height is still forwarded, as 0.
                instance.setContentHeight(height);
                break;
            case "show":
                instance.show();
                break;
            case "dismiss":
                instance.dismiss();
                break;
        }

        return null;
    }

}
