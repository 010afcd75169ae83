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
public class PhotoViewer$$Invoker extends BaseInvoker<HMXPhotoViewer> {

    /**
     * The name JS uses omits the HMX prefix of the implementation class.
     */
    @Override
    public String getName() {
        return "PhotoViewer";
    }

    @Override
    protected HMXPhotoViewer createInstance(JSValue jsThis, Object[] args) {
        // 创建HMXPhotoViewer实例并返回
        return new HMXPhotoViewer(mHummerContext.getContext());
    }

    /**
     * Every method returns null to JS, and unknown names are ignored.
     */
    @Override
    protected Object invoke(HMXPhotoViewer instance, String methodName, Object[] args) {
        // 根据方法名执行调用
        switch (methodName) {
            case "setSrc":
                /**
                 * 查看大图的路径
                 * @param src 路径
                 */
                String src = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // A missing or null path is forwarded as null. Non-string values pass through
                // String.valueOf.
                instance.setSrc(src);
                break;
            case "show":
                /**
                 * 显示图片
                 */
                instance.show();
                break;
            case "hide":
                /**
                 * 关闭图片
                 */
                instance.hide();
                break;
            // Passing no callback forwards null.
            case "setClickEvent":
                /**
                 * 图片点击事件回调函数
                 * @param callback
                 */
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.setClickEvent(callback);
                break;
        }

        return null;
    }

}
