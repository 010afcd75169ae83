/*
 * Adds a "payResult" extra to a bind-card result intent for callers that read an older result
 * type. The type is loaded by name through reflection and instantiated, and its public code field
 * is set to 1. If any step fails, the intent comes back without the extra.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Intent;

import java.io.Serializable;
import java.lang.reflect.Field;

public class CompatUtil {
    /**
     * 提供与旧版本SDK数据兼容的绑卡返回数据
     *
     * @param intent 结果intent，为空时直接返回
     * @return
     */
    public static Intent putSuccessResultExtra(Intent intent) {
        if (intent == null) {
            return null;
        }

        Serializable serializable = generateSuccessResult();
        if (serializable != null) {
            intent.putExtra("payResult", serializable);
        }

        return intent;
    }

    private static Serializable generateSuccessResult() {
        Serializable serializable = null;

        try {
            // newInstance needs an accessible no-arg constructor, and getField finds only a public
            // code field.
            Class clazz = Class.forName("com.didi.sdk.payment.DidiCreditCardData$Result");
            Object object = clazz.newInstance();
            if (object != null) {
                Field fieldCode = null;
                fieldCode = clazz.getField("code");
                fieldCode.set(object, 1);
                if (object instanceof Serializable) {
                    serializable = (Serializable) object;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every failure is printed and swallowed, which leaves serializable null, so
            // putSuccessResultExtra skips the extra.
            e.printStackTrace();
        }

        return serializable;
    }
}
