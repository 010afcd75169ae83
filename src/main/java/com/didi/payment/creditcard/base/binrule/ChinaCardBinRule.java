/*
 * Finds a card's organization and type from its leading digits, using CardBin entries (org, type
 * and numeric prefix ranges) parsed by Gson from the "bin" parameter of the Apollo toggle named by
 * source. The list is loaded once in the constructor; getCardOrg, getCardType and isValid each
 * call matchCardBin. That method takes up to six leading digits and scales each range bound to the
 * same digit count before comparing. When several ranges match, the one whose start has the most
 * digits wins, but inputs shorter than six digits must match exactly one range. A missing list or
 * unrecognized input gives 0 or false.
 */
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 国内卡
 */

public class ChinaCardBinRule implements ICardBinRule {

    /**
     * Stays null when source is empty, making every card unrecognized.
     */
    private List<CardBin> mCardBinList;

    public ChinaCardBinRule(Context context, String source) {
        init(source);
    }

    private void init(String source) {
        // 获取卡bin库内容
        if (TextUtils.isEmpty(source)) {
            return;
        }

        String ruleJsonStr = readApollo(source);

        mCardBinList = parseRule(ruleJsonStr);
    }

    @Override
    public int getCardOrg(String creditCardNum) {
        CardBin cardBin = matchCardBin(creditCardNum);
        return cardBin == null ? 0 : cardBin.org;
    }

    @Override
    public int getCardType(String creditCardNum) {
        CardBin cardBin = matchCardBin(creditCardNum);
        return cardBin == null ? 0 : cardBin.type;
    }

    @Override
    public boolean isValid(String creditCardNum) {
        return matchCardBin(creditCardNum) != null;
    }

    private CardBin matchCardBin(String creditCardNum) {
        if (TextUtils.isEmpty(creditCardNum) || mCardBinList == null) {
            return null;
        }
        // Spaces are removed before taking the prefix, so "4392 67" and "439267" match alike.
        String cardNumTmp = creditCardNum.trim().replaceAll(" ", "");
        // For example "4392" gives a prefix length of 4 and bounds are compared at four digits.
        int cardNumLen = cardNumTmp.length() > 6 ? 6 : cardNumTmp.length(); //最多匹配6位卡号
        String prefixCardNum = cardNumTmp.substring(0, cardNumLen);
        int prefixCardNumInt;
        // 不为数字，则无法识别该卡
        try {
            // Non-digit characters, or input made only of spaces (leaving an empty prefix), make
            // parsing throw, and the card is unrecognized.
            prefixCardNumInt = Integer.parseInt(prefixCardNum);
        } catch (Exception e) {
            return null;
        }

        CardBin result = null;
        int matchLen = 0;
        int matchCount = 0;
        for (CardBin card : mCardBinList) {
            if (card.range == null) {
                continue;
            }
            for (CardBin.Range r : card.range) {
                // With a length of 4, a bound 62 becomes 6200 to 6299, and a bound 622126 is
                // truncated to 6221 on both sides.
                int start = formatRangeLeft(r.start, cardNumLen);
                int end = formatRangeRight(r.end, cardNumLen);
                if (prefixCardNumInt >= start && prefixCardNumInt <= end) {
                    // Counts every matching range, including several ranges of one entry, not
                    // distinct entries.
                    matchCount++;
                    // 优先取匹配最大长度
                    if (getNumLength(r.start) > matchLen) {
                        matchLen = getNumLength(r.start);
                        result = card;
                    }
                }
            }
        }
        // A short input that fits several ranges is ambiguous and rejected; full six-digit input
        // keeps the longest match even if many ranges fit.
        if (matchCount != 1 && cardNumLen < 6) {
            // 当输入不足6位且匹配数不为1时
            result = null;
        }
        return result;
    }

    private int formatRangeLeft(int num, int cardNumLen) {
        int start;
        int numLen = getNumLength(num);
        if (numLen < cardNumLen) {
            start = (int) (num * Math.pow(10, cardNumLen - numLen));
        } else if (numLen > cardNumLen) {
            start = (int) (num / Math.pow(10, numLen - cardNumLen));
        } else {
            start = num;
        }
        return start;
    }

    private int formatRangeRight(int num, int cardNumLen) {
        int end;
        int numLen = getNumLength(num);
        if (numLen < cardNumLen) {
            // Shorter right bounds are padded with nines so the whole block of longer prefixes is
            // included, e.g. 62 at length 4 gives 6299.
            end = (num + 1) * (int) Math.pow(10, cardNumLen - numLen) - 1;
        } else if (numLen > cardNumLen) {
            end = (int) (num / Math.pow(10, numLen - cardNumLen));
        } else {
            end = num;
        }
        return end;
    }

    private static int getNumLength(long num) {
        // Counts digits of the absolute value; zero counts as one digit.
        return String.valueOf(num > 0 ? num : -num).length();
    }

    @Deprecated
    private String readAsset(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream stream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private String readApollo(String apolloName) {
        IToggle toggle = Apollo.getToggle(apolloName);

        if (null != toggle && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam("bin", "");
            }
        }
        return null;
    }

    private List<CardBin> parseRule(String ruleJsonStr) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds CardBin objects
        // rather than generic maps.
        Type lType = new TypeToken<List<CardBin>>() {}.getType();
        return new Gson().fromJson(ruleJsonStr, lType);
    }
}
