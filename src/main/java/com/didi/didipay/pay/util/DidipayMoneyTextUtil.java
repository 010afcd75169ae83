package com.didi.didipay.pay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/** The amount text of the pay sheet: "¥" and the amount, the amount in a larger size. */
public final class DidipayMoneyTextUtil {

    private DidipayMoneyTextUtil() {
    }

    public static CharSequence getMoneySS(String amount) {
        return getMoneySS2(amount, 36);
    }

    public static CharSequence getMoneySS2(String amount, int amountSizeDp) {
        String text = "¥" + (TextUtils.isEmpty(amount) ? "" : amount);
        SpannableString span = new SpannableString(text);
        // The span starts at 1 to keep "¥" at the normal size; "¥12.5" shows 12.5 at 36 dp. true
        // makes the size dp, not px.
        span.setSpan(new AbsoluteSizeSpan(amountSizeDp, true), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
