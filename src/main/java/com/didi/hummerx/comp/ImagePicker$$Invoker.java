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
public class ImagePicker$$Invoker extends BaseInvoker<HMXImagePicker> {

    @Override
    public String getName() {
        // 返回类名'ImagePicker'（不包含前缀'HMX'）
        return "ImagePicker";
    }

    /**
     * Built from the Android Context; jsThis and the constructor arguments are unused.
     */
    @Override
    protected HMXImagePicker createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXImagePicker实例并返回
        return new HMXImagePicker(mHummerContext.getContext());
    }

    /**
     * Every method returns null to JS, and unknown names are ignored.
     */
    @Override
    protected Object invoke(HMXImagePicker instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            // Fractions truncate, so 4.6 passes 4. A missing size passes 0, and a non-Number
            // throws ClassCastException.
            case "setMaxSize":
                /**
                 * 设置选图数量
                 * @param {number} size
                 */
                int size = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setMaxSize(size);
                break;
            case "pickImage":
                /**
                 * 打开相册进行选图
                 * @param callback
                 */
                JSCallback pickImageFunc = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                // A missing callback is passed as null. The same holds for takePhoto.
                instance.pickImage(pickImageFunc);
                break;
            case "takePhoto":
                /**
                 * 打开相机进行拍照
                 * @param callback
                 */
                JSCallback takePhotoFunc = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.takePhoto(takePhotoFunc);
                break;
        }

        return null;
    }

}
