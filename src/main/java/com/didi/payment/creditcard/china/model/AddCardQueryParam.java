/*
 * Collects the card fields entered for binding and turns them into the encrypted strings that the
 * sign request needs. The constructor fixes one AES key and one RSA public key per instance.
 * getEncryptedAesKey wraps that AES key with RSA, and getEncryptedRiskInfoString encrypts a
 * RiskInfo JSON with the same AES key. getEncryptedCardInfoString encrypts the card itself with a
 * public key supplied by the caller. Expiry text is reduced through toMMYY to a four-character
 * MMYY string before month and year are taken from it.
 */
package com.didi.payment.creditcard.china.model;

import adyen.com.adyencse.pojo.Card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.utils.CreditCardFormatter;

import java.util.Date;

public class AddCardQueryParam {

    public String cardNo;
    public String cardName = "holder";
    public String cardDate;
    public String cardCvv;
    public String stayTime;

    public int cardType;
    public int bindType;
    public boolean isOcrUsed; // ocr时候用
    public String ocrCardNo;

    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
    public int cardOrg;

    /**
     * Set only in the constructor, so every encrypted value produced by one instance relies on the
     * same AES key.
     */
    private EncryptKeyInfo mKeyInfo;
    private String mLocalAesKey;
    private String mLocalRsAKey;



    public AddCardQueryParam() {
        mKeyInfo = new EncryptKeyInfo();
        mLocalAesKey = mKeyInfo.getAESKey();
        mLocalRsAKey = mKeyInfo.getRSAPublicKey();
    }

    /**
     * 获取加密时使用的aes密钥， 并用RSA加密后返回
     */
    public String getEncryptedAesKey() {
        // 使用本地RSA公钥来加密
        return mKeyInfo.encryptWithRSA(mLocalAesKey, mLocalRsAKey);
    }

    /**
     * 使用服务端公钥加密卡信息，失败时返回空字符串
     */
    public String getEncryptedCardInfoString(String publicKey) {

        // For cardDate "06/19" this gives month "06" and year "2019". A date that does not reduce
        // to exactly four characters gives an empty month and year.
        String yyyy = getYYYYFromExpireDate(cardDate);
        String mm = getMMFromExpireDate(cardDate);

        Card card = new Card();
        card.setCvc(this.cardCvv);
        card.setExpiryMonth(mm);
        card.setExpiryYear(yyyy);
        card.setGenerationTime(new Date());
        card.setNumber(this.cardNo);
        card.setCardHolderName(this.cardName);
        String encryptedStr = "";

        // Any serialization exception is printed and swallowed, so the caller receives the empty
        // string instead.
        try {
            encryptedStr = card.serialize(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedStr;
    }

    public String getEncryptedRiskInfoString(Context context) {
        RiskInfo riskInfo = new RiskInfo();
        riskInfo.setBankCardNo(cardNo);
        riskInfo.setCardNoPrefixSuffix(cardNo);
        riskInfo.setBankAccountName(cardName);
        // Year comes before month here, so "06/19" becomes "201906".
        riskInfo.setValidDate((getYYYYFromExpireDate(cardDate) + getMMFromExpireDate(cardDate)));
        riskInfo.setCvv2(cardCvv);
        riskInfo.setStayTime("" + stayTime);
        // setBaseRiskParam also writes order_id, product_line and sign_after_order, so it must run
        // before the explicit setters below or it would overwrite their values.
        riskInfo.setBaseRiskParam(context);

        riskInfo.setBankCardType("" + cardType);
        riskInfo.setIsOcr(isOcrUsed);
        riskInfo.setOcrContent(ocrCardNo);


        // A bind type of zero or less is sent as "5".
        if (bindType > 0) {
            riskInfo.setBindType("" + bindType);
        } else {
            riskInfo.setBindType("5");
        }

         if (!TextUtils.isEmpty(orderId)) {
             riskInfo.setOrderId(orderId);
         }
         if (!TextUtils.isEmpty(productLine)) {
             riskInfo.setProductLine(productLine);
         }
         //是否是先加卡后下单
         if (isSignAfterOrder) {
             riskInfo.setSignAfterOrder(isSignAfterOrder);
         }

        // Encrypted with the same AES key that getEncryptedAesKey wraps with RSA.
        return riskInfo.encryptWithAES(mLocalAesKey);
    }

    /**
     * 获取06/19格式的年份 "2019"
     */
    private String getYYYYFromExpireDate(String expireDate) {

        // The century is always taken as 20, so "0619" yields "20" + "19".
        String yearAndMonth = toMMYY(expireDate);
        if (yearAndMonth.length() == 4) {
            return "20" + yearAndMonth.substring(2, 4);
        }
        return "";
    }

    /**
     * 获取06/19格式的月份 "06"
     */
    private String getMMFromExpireDate(String expireDate) {

        String yearAndMonth = toMMYY(expireDate);
        if (yearAndMonth.length() == 4) {
            return yearAndMonth.substring(0, 2);
        }
        return "";
    }

    /**
     * Null or empty input yields "", which makes both expiry helpers return "".
     */
    private String toMMYY(String expire_date) {

        if (TextUtils.isEmpty(expire_date)) {
            return "";
        }

        // 取出输入框内容前，先将空格和/去掉
        return CreditCardFormatter.removeSymbols(expire_date);
    }
}
