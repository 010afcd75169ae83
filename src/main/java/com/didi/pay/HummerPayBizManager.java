/*
 * Connects a host's payment request to a Hummer pay view and maps results back to the host. Each
 * constructor wraps the parameters, converts them with UniParamsUtils and stores the converted set
 * in HummerPayParamsUtils. The parameters are either a HummerPayParam, read field by field through
 * reflection, or a ready-made map. It then attaches its listener to the view and injects the
 * unconverted parameters into both the view and HummerPay. Results go to CallBack2 when it is set,
 * otherwise to CallBack, and onDestroy releases HummerPay and the router factory.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.HummerPayParamsUtils;
import com.didi.pay.util.UniParamsUtils;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class HummerPayBizManager implements IHummerPayBiz {
    private static final String MODULE = "HummerPayBizManager";
    private static final String[] REQUIRED_PARAM = {"token", "orderID", "productLine", "type", "area", "terminalId"};
    private IHummerPayView mPayView;
    private Context mContext;
    private MapParamWrapper mParams;
    private CallBack mCallBack;
    private CallBack2 mCallBack2;
    /**
     * Maps the view's result codes: 0 is cancel, 1 success and 2 failure. When both callbacks are
     * set, only CallBack2 is told.
     */
    private PayListener mPayListener  = new PayListener() {

        @Override
        public void onResult(int code, String message, Object data) {
            if (mCallBack2 != null) {
                // The data object is turned into JSON with Gson; for example, code 1 becomes
                // status 1, code 0 becomes status 2 and code 2 becomes status 3, each with a fixed
                // text.
                String dataString = new Gson().toJson(data);
                switch (code) {
                    case 0:
                        mCallBack2.onFinish(2, "支付取消", dataString);
                        break;
                    case 1:
                        mCallBack2.onFinish(1, "支付成功", dataString);
                        break;
                    case 2:
                        mCallBack2.onFinish(3, "支付失败", dataString);
                        break;
                    default:
                        PayLogUtils.w(HummerPay.LOG_TAG, MODULE, "Unknown code: " + code);
                        break;
                }
            } else if (mCallBack != null) {
                switch (code) {
                    case 0:
                        mCallBack.onCancel();
                        break;
                    case 1:
                        mCallBack.onSuccess();
                        break;
                    case 2:
                        // Only the failure branch passes the view's message on, and the code it
                        // gives is always 2.
                        mCallBack.onFailed(code, message);
                        break;
                    default:
                        PayLogUtils.w(HummerPay.LOG_TAG, MODULE, "Unknown code: " + code);
                        break;
                }
            } else {
                PayLogUtils.w(HummerPay.LOG_TAG, MODULE, "PayListener not assigned, result will ignore, code: " + code);
            }
        }
    };


    public HummerPayBizManager(Context context, HummerPayParam param, IHummerPayView view) {
        mPayView = view;
        mContext = context;

        // beanToMap copies every declared field, so defaults such as pageName "home" and
        // safeAreaBottom "0" reach the map.
        mParams = new MapParamWrapper(beanToMap(param));
        // The converted object is itself read back through beanToMap before being stored in
        // HummerPayParamsUtils; mParams keeps the unconverted values.
        Object newParams = UniParamsUtils.HummerParmsToUniversalParms(mParams);
        HummerPayParamsUtils.setParams(new MapParamWrapper(beanToMap(newParams)));
        checkRequiredParams();
        init();
    }

    public HummerPayBizManager(Context context, Map<String, Object> param, IHummerPayView view) {
        mPayView = view;
        mContext = context;

        mParams = new MapParamWrapper(param);
        Object newParams = UniParamsUtils.HummerParmsToUniversalParms(mParams);
        HummerPayParamsUtils.setParams(new MapParamWrapper(beanToMap(newParams)));
        checkRequiredParams();
        init();
    }

    /**
     * Reads only the fields declared on the bean's own class, private and static ones included but
     * not inherited ones. A field that cannot be read is stored as null, and a null bean throws
     * NullPointerException.
     */
    private Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();

        Field[] fields = bean.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            String name = f.getName();
            Object value = null;
            try {
                value = f.get(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            map.put(name, value);
        }
        return map;
    }

    /**
     * Needs a no-argument constructor. Static and final fields are skipped, and every other
     * declared field is set from the map entry with its name, so a missing key sets null, which
     * throws for primitive fields.
     */
    public Object map2Obj(Map<String, Object> map, Class<?> clazz) throws Exception{
        //模型赋值
        Object model = clazz.newInstance();
        Field[] fields = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            int mod = field.getModifiers();
            if(Modifier.isStatic(mod) || Modifier.isFinal(mod)){
                continue;
            }
            field.setAccessible(true);
            field.set(model, map.get(field.getName()));
        }
        return model;
    }

    private void init() {
        mPayView.addListener(mPayListener);
        PayLogUtils.i(HummerPay.LOG_TAG, MODULE, "inject " + new Gson().toJson(mParams.getParam()));
        mPayView.injectData(mParams.getParam());

        // The same map object is shared with HummerPay, whose bound script functions forward it to
        // UPPayMethods and UPPayVerify.
        HummerPay.getInstance().setInjectedData(mParams.getParam());
    }

    private void checkRequiredParams() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers the broadcast; the request code and the returned intent are not
        // used.
        if (resultCode == Activity.RESULT_OK) {
            sendActivityResultBroadcast();
        }
    }

    private void sendActivityResultBroadcast() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction("com.didi.pay.enterprise");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }


    @Override
    public void setInterceptor(final Interceptor interceptor) {
        // Set through a static method of PayRouterFactory, so it is not tied to this manager's
        // view; each routed intent is replaced by the interceptor's return value.
        PayRouterFactory.setRouteInterceptor(new PayRouterFactory.RouteInterceptor() {
            @Override
            public Intent process(Intent intent, int requestCode) {
                return interceptor.processIntent(intent, requestCode);
            }
        });
    }

    @Override
    public void addCallback(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void addCallback2(CallBack2 callBack2) {
        mCallBack2 = callBack2;
    }

    @Override
    public void onDestroy() {
        // Releases process-wide HummerPay state, so another manager still in use also loses its
        // injected data.
        HummerPay.getInstance().release();
        PayRouterFactory.destory();
    }
}
