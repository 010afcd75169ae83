/*
 * Checks the messages CheckUtil returns for card input: an empty string means the input passed,
 * and any other text is the message shown. The org() helper builds bin rules that return one
 * organisation for every number. The country params set through PayBaseParamUtil decide which
 * organisation rule applies, and tearDown clears both params so no test inherits another's
 * country.
 */
package com.didi.payment.creditcard.china.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card binding checks: bin rules, then length, then Luhn; security code and expiry date. */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    /**
     * Passed to every CheckUtil call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A bin table that knows one organisation for every card. */
    private static ICardBinRule org(final int org) {
        // Every method ignores the number: getCardOrg returns org, getCardType returns 1, and
        // isValid returns true. Only the organisation varies between rules.
        return new ICardBinRule() {
            @Override
            public int getCardOrg(String creditCardNum) {
                return org;
            }

            @Override
            public int getCardType(String creditCardNum) {
                return 1;
            }

            @Override
            public boolean isValid(String creditCardNum) {
                return true;
            }
        };
    }

    @After
    public void tearDown() {
        PayBaseParamUtil.setParam("country", null);
        PayBaseParamUtil.setParam("trip_country", null);
    }

    @Test
    public void cardNumberRules() {
        // Spaces inside the number are accepted. The 16 digits 4111111111111111 pass length, and
        // their Luhn sum is 30, a multiple of 10.
        assertEquals("", CheckUtil.getCardNoCheckMsg(context, "4111 1111 1111 1111", null));
        // Changing the last digit to 2 makes the Luhn sum 31, which is not a multiple of 10, so
        // the number is refused.
        assertEquals("请检查卡号", CheckUtil.getCardNoCheckMsg(context, "4111111111111112", null));
        // Nine digits are refused for length.
        assertEquals("卡号长度不正确", CheckUtil.getCardNoCheckMsg(context, "411111111", null));
    }

    @Test
    public void binRulesComeBeforeLuhn() {
        // With country CN, organisation 4 is refused even for a number that passes Luhn, while
        // organisation 1 passes.
        PayBaseParamUtil.setParam("country", "CN");
        assertEquals("此处不支持该卡组织",
                CheckUtil.getCardNoCheckMsg(context, "4111111111111111", org(4)));
        assertEquals("", CheckUtil.getCardNoCheckMsg(context, "4111111111111111", org(1)));

        PayBaseParamUtil.setParam("country", null);
        // With country cleared and trip_country AU, organisation 5 is refused for a number
        // starting with 4 but accepted for one starting with 62, so the number's prefix also takes
        // part in this rule.
        PayBaseParamUtil.setParam("trip_country", "AU");
        assertEquals("银联卡不能用于澳大利亚境内的行程",
                CheckUtil.getCardNoCheckMsg(context, "4111111111111111", org(5)));
        assertEquals("", CheckUtil.getCardNoCheckMsg(context, "6200000000000005", org(5)));
    }

    @Test
    public void securityCodeAndDate() {
        // For the 15-digit number starting with 37, a three-digit code is refused, while the same
        // code passes for the 16-digit number on the next line.
        assertEquals("此卡的安全码为4位数字", CheckUtil.getSafeCodeCheckMsg(context, "378282246310005", "123"));
        assertEquals("", CheckUtil.getSafeCodeCheckMsg(context, "4111111111111111", "123"));
        assertEquals("安全码为3位或4位数字", CheckUtil.getSafeCodeCheckMsg(context, "4111111111111111", "12"));

        // Expiry is read as MM/YY: 01/20 and 13/39 are both refused, while 12/39 passes.
        assertEquals("请检查有效期", CheckUtil.getDateCheckMsg(context, "01/20"));
        assertEquals("请检查有效期", CheckUtil.getDateCheckMsg(context, "13/39"));
        assertEquals("", CheckUtil.getDateCheckMsg(context, "12/39"));

        // With the same valid inputs, checkAll returns the value of its last argument.
        assertTrue(CheckUtil.checkAll(context, "4111111111111111", "12/39", "123", null, true));
        assertFalse(CheckUtil.checkAll(context, "4111111111111111", "12/39", "123", null, false));
    }
}
