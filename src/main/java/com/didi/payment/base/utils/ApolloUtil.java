/*
 * Reads remote feature toggles and experiment parameters from Apollo and returns them to callers
 * as a plain boolean, int or String. Most methods first check whether the toggle is allowed and
 * only then read the experiment parameter. What they return when it is not allowed differs by
 * method: false, null, -1 or the caller's default. The fixed-key helpers near the end build on
 * these lookups, and two of them convert minutes into milliseconds.
 */
package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {


    public static boolean getStatus(String strExperName) {
        return getStatus(strExperName, false);
    }

    /**
     * 从Apollo中获得需要的Toggle的key-value值
     *
     * @param strExperName toggle名
     * @param defValue     默认值
     */
    public static boolean getStatus(String strExperName, boolean defValue) {
        IToggle toggle = Apollo.getToggle(strExperName, defValue);
        // The default is passed into the toggle lookup itself, and the answer is just whether the
        // toggle allows.
        return toggle.allow();
    }

    /**
     * 把apollo的Experiment转换成Boolean
     *
     * @param onExpermentName 主线名
     * @param strParamName    参数key
     * @param defalutValue    默认值
     * @param result          成功的返回值
     */
    public static boolean getApolloExperimentBoolean(String onExpermentName, String strParamName, int defalutValue, int result) {
        IToggle tgl = Apollo.getToggle(onExpermentName);
        if (tgl.allow()) {
            // True only when the toggle is allowed and the parameter equals result. For example, a
            // parameter of 1 with result 1 gives true, while a missing parameter with default 0
            // and result 1 gives false.
            return tgl.getExperiment().getParam(strParamName, defalutValue) == result;
        }
        return false;
    }

    public static String getApolloExperimentValue(String onExpermentName, String strParamName, String defalutValue) {
        IToggle tgl = Apollo.getToggle(onExpermentName);
        if (tgl.allow()) {
            IExperiment ext = tgl.getExperiment();
            return ext.getParam(strParamName, defalutValue);
        } else {
            // A disallowed toggle yields null, not the default.
            return null;
        }
    }

    public static int getApolloExperimentIntValue(String onExpermentName, String strParamName, int defalutValue) {
        IToggle tgl = Apollo.getToggle(onExpermentName);
        // Here a null toggle is also guarded against. Either case returns -1 instead of the
        // default.
        if (tgl != null && tgl.allow()) {
            IExperiment ext = tgl.getExperiment();
            return ext.getParam(strParamName, defalutValue);
        } else {
            return -1;
        }
    }

    public static String getApolloExperimentStringValue(String onExpermentName, String strParamName, String defalutValue) {
        IToggle tgl = Apollo.getToggle(onExpermentName);
        if (tgl != null && tgl.allow()) {
            IExperiment ext = tgl.getExperiment();
            return ext.getParam(strParamName, defalutValue);
        } else {
            return null;
        }
    }


    /**
     * 订单完成通过Apollo获得控制字段值
     */
    public static boolean getTripFinishXPanelValue(String strApolloKey, String strApolloValue) {
        // Because 0 is an int, this resolves to the int overload further down, which returns the
        // default 0 when the toggle is disallowed. The result is true only when the parameter is
        // exactly 1.
        return getApolloExperimentValue(strApolloKey, strApolloValue, 0) == 1;
    }

    public static String getPhoneProtectTitle(String strApolloKey, String strApolloValue) {
        return getApolloExperimentValue(strApolloKey, strApolloValue, "");
    }

    public static String getPhoneProtectMessage(String strApolloKey, String strApolloValue) {
        return getApolloExperimentValue(strApolloKey, strApolloValue, "");
    }

    public static String getPhoneProtectCall(String strApolloKey, String strApolloValue) {
        return getApolloExperimentValue(strApolloKey, strApolloValue, "");
    }

    public static <T> T getApolloExperimentParam(String toggleName, String paramName, T defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        // No allow check is made here, so the experiment parameter is read even for a disallowed
        // toggle.
        IExperiment experiment = toggle.getExperiment();
        return experiment.getParam(paramName, defaultValue);
    }

    public static int getAutoCloseTimeOnEvaluated() {
        // The close time defaults to 5 when the parameter is absent.
        return getApolloExperimentParam("app_flier_autoclose_evaluate_toggle", "close_time", 5);
    }

    public static int getApolloExperimentValue(String onExpermentName, String strParamName, int defaultValue) {
        IToggle tgl = Apollo.getToggle(onExpermentName);
        if (tgl.allow()) {
            IExperiment ext = tgl.getExperiment();
            return ext.getParam(strParamName, defaultValue);
        }
        // Unlike the int variant above, a disallowed toggle here gives back the caller's default.
        return defaultValue;
    }

    public static int getApolloBookingSctxMarkTime() {
        // Minutes are converted to milliseconds with int arithmetic. The default of 15 becomes 15
        // * 60 * 1000 = 900000.
        return getApolloExperimentValue("sctx_booking_mark", "time", 15) * 60 * 1000;
    }

    public static int getBackgroundSctxTime() {
        // The default of 30 minutes becomes 1800000 milliseconds.
        return getApolloExperimentValue("outside_floating_window_new", "background_time", 30) * 60 * 1000;
    }
}
