/*
 * Stops the soft keyboard from appearing for one EditText, first by keeping it hidden at window
 * level, then by telling the field not to show it on focus. On API 14 and later this uses
 * reflection; on older releases it clears the input type instead.
 */
package com.didi.nav.driving.sdk.carmgr.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardUtil {
    /**
     * *************永久关闭输入法************
     *
     * @param activity 当前页面
     * @param editText 不弹出输入法的输入框
     */
    public static void hideSoftInputMethod(Activity activity, EditText editText) {
        if (activity != null && editText != null) {
            // Window-level hiding covers the page as it opens; the per-field step below covers the
            // field gaining focus later.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            int currentVersion = android.os.Build.VERSION.SDK_INT;
            String methodName = null;
            // The setter is named setShowSoftInputOnFocus from API 16 and setSoftInputShownOnFocus
            // on API 14–15; below API 14, methodName stays null.
            if (currentVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                //4.1
                methodName = "setShowSoftInputOnFocus";
            } else if (currentVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //4.0
                methodName = "setSoftInputShownOnFocus";
            }

            if (methodName == null) {
                // With no setter to call, TYPE_NULL turns off text input, so no keyboard is
                // requested.
                editText.setInputType(android.text.InputType.TYPE_NULL);
            } else {
                Method setShowSoftInputOnFocus;
                Class<EditText> clsEdit = EditText.class;
                try {
                    setShowSoftInputOnFocus = clsEdit.getMethod(methodName, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    // If the looked-up method is missing on this device it falls back to
                    // TYPE_NULL; the other failures are only logged.
                    editText.setInputType(android.text.InputType.TYPE_NULL);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
