/*
 * Turns a string into a Drawable in one of two ways: a data: URI is Base64-decoded into a bitmap,
 * and any other string is treated as a drawable resource name in the app package. Null is returned
 * for a null context or an empty string without logging. Null is also returned when decoding
 * throws or no resource matches, and both of those cases log a warning.
 */
package com.didi.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Base64;

/**
 * 图片转化工具类
 */
public class DrawableUtil {

    public static final String MODULE = "DrawableUtil";

    public static Drawable getDrawable(Context activity, String data) {
        if (activity == null || TextUtils.isEmpty(data)) {
            return null;
        }
        Drawable drawable = null;
        if (data.startsWith("data:")) {
            try {
                Base64.Decoder decoder = Base64.getDecoder();
                // Takes the segment after the first comma, which is the payload in
                // data:image/png;base64,<payload>. A string with no comma throws and is logged.
                String temp = data.split(",")[1];
                byte[] bytes = decoder.decode(temp);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                drawable = new BitmapDrawable(activity.getResources(), bitmap);
            } catch (Exception e) {
                PayLogUtils.w("HummerPay", MODULE, "convert base64 data to drawable error.");
            }
        } else {
            // Example: "Ic-Close" becomes "ic_close"; if no drawable has that name,
            // "hummer_pay_ic_close" is tried next, and the warning names the prefixed form.
            String imgName = data.replace("-", "_").toLowerCase();
            int id = activity.getResources().getIdentifier(imgName, "drawable", WsgSecInfo.packageName(activity));
            if (id == 0  && !imgName.startsWith("hummer_pay_")) {
                imgName = "hummer_pay_" + imgName;
                //  找不到，补一个前缀再试试
                id = activity.getResources().getIdentifier(imgName, "drawable", WsgSecInfo.packageName(activity));
            }
            if (id != 0) {
                drawable = activity.getResources().getDrawable(id);
            } else {
                PayLogUtils.w("HummerPay", MODULE, "drawable[" + imgName + "] not found.");
            }
        }
        return drawable;
    }

}
