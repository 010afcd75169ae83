/*
 * Exposes user, app and location data to Hummer JS as maps, through static methods that pass calls
 * on to MFEInfo. The device map is always empty. MFEContext$$Invoker dispatches the JS calls to
 * these methods by name.
 */
package com.valrelin.info;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.MFEHummerAppManger;
import com.valrelin.function.info.MFEInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component("MFEContext")
public class MFEContext {
    private static Context getContext(){
        return MFEHummerAppManger.getApp();
    }
    //设备信息(当前返回空表)
    @JsMethod("deviceInfo")
    public  static Map<String, Object> deviceInfo(){
        // Each call returns a new empty map, so callers never share one; ConcurrentHashMap rejects
        // null keys and values.
        return new ConcurrentHashMap<>();
    }

    //用户信息
    @JsMethod("userInfo")
    public static Map<String, Object> userInfo(){
        // Returns MFEInfo's map as is, with no copying or filtering here.
        return  MFEInfo.userInfo();
    }

    //app信息
    @JsMethod("appInfo")
    public static Map<String, Object> appInfo(){
        return  MFEInfo.appInfo();
    }

    //获取地理位置信息
    @JsMethod("location")
    public static Map<String, Object> location(){
        return   MFEInfo.location();
    }
}
