/*
 * Splits the raw answer by key into three public fields, each left null when its part is missing
 * or the input is null.
 */
package com.garmetro.charge.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's answer "resultStatus={..};memo={..};result={..}", read into its three parts.
 */
public class PayResult {

    /**
     * Lazy content ends at the first brace followed by ;key={ or the end, so result={{a}} keeps
     * {a}; a later duplicate key overwrites the earlier one.
     */
    private static final Pattern PART = Pattern.compile("(resultStatus|memo|result)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        Matcher m = PART.matcher(raw);
        while (m.find()) {
            switch (m.group(1)) {
                case "resultStatus":
                    resultStatus = m.group(2);
                    break;
                case "memo":
                    memo = m.group(2);
                    break;
                default:
                    result = m.group(2);
                    break;
            }
        }
    }
}
