/*
 * Decides whether a card number falls in a blacklist of six-character prefixes, read once at
 * construction from the "bin" parameter of the Apollo toggle named by source and parsed by Gson as
 * a list of strings. isBlackCard then looks up the first six characters of a card number in that
 * list, answering false whenever no list was loaded.
 */
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取黑名单
 */
public class BlackCardRule {

    private static final String JSON_RULE = "[627780,506722,589916,603689,439267,506776,421870]";

    /**
     * Stays null when source is empty, so every lookup then returns false.
     */
    private List<String> mBlackList;

    public BlackCardRule(Context context, String source) {
        init(source);
    }

    private void init(String source) {
        // 获取黑名单内容
        if (TextUtils.isEmpty(source)) {
            return;
        }

        String ruleJsonStr = readApollo(source);

        mBlackList = parseRule(ruleJsonStr);
    }

    public boolean isBlackCard(String cardNum) {
        if (TextUtils.isEmpty(cardNum) || cardNum.length() < 6 || mBlackList == null) {
            return false;
        }
        // Exact string lookup with no trimming, so a space or separator within the first six
        // characters prevents a match.
        return mBlackList.contains(cardNum.substring(0, 6));
    }

    private String readApollo(String apolloName) {
        IToggle toggle = Apollo.getToggle(apolloName);

        // Null when the toggle is missing, not allowed or has no experiment; otherwise the "bin"
        // parameter with an empty default.
        if (null != toggle && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam("bin", "");
            }
        }
        return null;
    }

    private List<String> parseRule(String ruleJsonStr) {
        Type lType = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(ruleJsonStr, lType);
    }
}
