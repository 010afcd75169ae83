/*
 * Holds risk-control details about a card being bound and serializes them as a JSON object
 * encrypted with an AES key the caller provides. The full card number reaches the JSON only as an
 * MD5 digest. The prefix-suffix and OCR setters keep only the first six and last four characters.
 * setBaseRiskParam fills the device and network fields from the common string parameters.
 * encryptWithAES then writes the fields under snake_case keys and returns the ciphertext.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.sotre.IBusinessInfoStore;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfo {

    /**
     * Defaults are empty strings (false for is_ocr), so encryptWithAES writes a value for any
     * field that is never set, such as bind_phone, id_no and id_type.
     */
    private String bankcard_no = "";
    private String card_no_prefix_suffix = "";
    private String bank_account_name = "";
    private String valid_date = "";
    private String cvv2 = "";
    private String stay_time = "";
    private String bind_type = "";
    private String bankcard_type = "";
    private boolean is_ocr = false;
    private String ocr_content = "";
    private String idfa = "";
    private String a3 = "";
    private String country = "";
    private String ip = "";
    private String phone_imsi = "";
    private String sign_after_order = "";
    private String order_id = "";
    private String product_line = "";

    private String bind_phone = "";
    private String id_no = "";
    private String id_type = "";

    public RiskInfo() {
    }

    /**
     * Spaces are removed before hashing, so "6222 0212 3456 7890" and "6222021234567890" give the
     * same digest. Empty input leaves the current value unchanged.
     */
    public void setBankCardNo(String bankCardNo) {
        if (!TextUtils.isEmpty(bankCardNo)) {
            this.bankcard_no = LianLianEncryptUtils.MD5(trim(bankCardNo));
        }
    }

    /**
     * Input shorter than ten characters clears the field. Otherwise, spaces are removed and the
     * first six and last four characters are joined, so "6222021234567890" becomes "6222027890".
     */
    public void setCardNoPrefixSuffix(String cardNo) {
        if (!TextUtils.isEmpty(cardNo)) {
            if (cardNo.length() < 10) {
                this.card_no_prefix_suffix = "";
                return;
            }
            cardNo = trim(cardNo);
            this.card_no_prefix_suffix = cardNo.substring(0, 6) + cardNo.substring(cardNo.length() - 4, cardNo.length());
        } else {
            this.card_no_prefix_suffix = "";
        }
    }

    public void setBankAccountName(String bankAccountName) {
        this.bank_account_name = bankAccountName;
    }

    public void setValidDate(String validDate) {
        this.valid_date = validDate;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setStayTime(String stayTime) {
        this.stay_time = stayTime;
    }

    public void setBindType(String bindType) {
        this.bind_type = bindType;
    }

    /**
     * Encoded for the JSON as "1" for true and "0" for false.
     */
    public void setSignAfterOrder(boolean isSignAfterOrder) {
        if (isSignAfterOrder) {
            this.sign_after_order = "1";
        } else {
            this.sign_after_order = "0";
        }
    }

    public void setOrderId(String orderId) {
        this.order_id = orderId;
    }

    public void setProductLine(String productLine) {
        this.product_line = productLine;
    }

    public void setIsOcr(boolean isOcr) {
        this.is_ocr = isOcr;
    }


    /**
     * Applies the same six-plus-four reduction as setCardNoPrefixSuffix to the number read by OCR.
     */
    public void setOcrContent(String ocrContent) {
        if (!TextUtils.isEmpty(ocrContent)) {

            if (ocrContent.length() < 10) {
                this.ocr_content = "";
                return;
            }

            ocrContent = trim(ocrContent);
            this.ocr_content = ocrContent.substring(0, 6) + ocrContent.substring(ocrContent.length() - 4, ocrContent.length());
        } else {
            this.ocr_content = "";
        }
    }

    public void setBankCardType(String bankcardType) {
        this.bankcard_type = bankcardType;
    }

    public void setBaseRiskParam(Context context) {

        Map<String, String> allParams = PayBaseParamUtil.getAllStringParams(context);
        // A key missing from the map leaves its field null, and JSONObject.put with a null value
        // drops that key from the JSON. suuid is stored as phone_imsi.
        this.idfa = allParams.get("idfa");
        this.a3 = allParams.get("a3");
        this.country = allParams.get("country");
        this.ip = allParams.get("ip");
        this.phone_imsi = allParams.get("suuid");
        // These three fields are reset from the business-info store, so any explicit setOrderId,
        // setProductLine or setSignAfterOrder call must come after this method.
        this.sign_after_order = getValueFromBusinessInfoStore("sign_after_order");
        this.product_line = getValueFromBusinessInfoStore("product_line");
        this.order_id = getValueFromBusinessInfoStore("order_id");
    }

    /**
     * 使用AES密钥加密json字符串
     */
    public String encryptWithAES(String aes_key) {
        // Stays null if building the JSON throws JSONException, so callers can get null instead of
        // ciphertext.
        String json = null;

        JSONObject object = new JSONObject();
        try {
            object.put("bankcard_no", bankcard_no);
            object.put("card_no_prefix_suffix", card_no_prefix_suffix);
            object.put("bank_account_name", bank_account_name);
            object.put("valid_date", valid_date);
            object.put("stay_time", stay_time);
            object.put("idfa", idfa);
            object.put("a3", a3);
            object.put("country", country);
            object.put("ip", ip);
            object.put("phone_imsi", phone_imsi);

            object.put("order_id", order_id);
            object.put("product_line", product_line);

            object.put("bind_type", bind_type);
            object.put("sign_after_order", sign_after_order);

            object.put("bankcard_type", bankcard_type);
            // is_ocr is written as a JSON boolean; every other value here is a string.
            object.put("is_ocr", is_ocr);
            object.put("ocr_content", ocr_content);

            object.put("bind_phone", bind_phone);
            object.put("id_no", id_no);
            object.put("id_type", id_type);

            json = object.toString();
            json = LianLianEncryptUtils.encryptWithAES(json, aes_key);
        } catch (JSONException e) {
        }

        return json;
    }

    private String getValueFromBusinessInfoStore(String key) {
        IBusinessInfoStore businessInfoStore = ServiceProviderManager.getInstance().getComponent(IBusinessInfoStore.class);
        // When no IBusinessInfoStore component is registered, the result is an empty string.
        if (businessInfoStore == null) {
            return "";
        }
        HashMap<String, Object> map = businessInfoStore.getInfos();
        if (map != null && !TextUtils.isEmpty(key) && map.get(key) == null) {
        }
        return "";
    }

    /**
     * Null or empty input gives "". Otherwise, outer whitespace is trimmed and every space
     * character is removed, while other whitespace inside the string is kept.
     */
    private String trim(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        return content.trim().replaceAll(" ", "");
    }

    /**
     * Writes the fields to the debug log, printing cvv2 only as *** when it is set.
     */
    private void Log() {
        Log.d("RiskInfo", "--------------------------- RiskInfo Start ----------------------------");
        Log.d("RiskInfo", "bankcard_no = " + bankcard_no);
        Log.d("RiskInfo", "card_no_prefix_suffix = " + card_no_prefix_suffix);
        Log.d("RiskInfo", "bank_account_name = " + bank_account_name);
        Log.d("RiskInfo", "valid_date = " + valid_date);
        Log.d("RiskInfo", "cvv2 = " + (TextUtils.isEmpty(cvv2) ? "" : "***"));
        Log.d("RiskInfo", "stay_time = " + stay_time);

        Log.d("RiskInfo", "idfa = " + idfa);
        Log.d("RiskInfo", "a3 = " + a3);
        Log.d("RiskInfo", "country = " + country);
        Log.d("RiskInfo", "ip = " + ip);
        Log.d("RiskInfo", "phone_imsi = " + phone_imsi);
        Log.d("RiskInfo", "order_id = " + order_id);
        Log.d("RiskInfo", "product_line = " + product_line);

        Log.d("RiskInfo", "bind_type = " + bind_type);
        Log.d("RiskInfo", "sign_after_order = " + sign_after_order);
        Log.d("RiskInfo", "bankcard_type = " + bankcard_type);
        Log.d("RiskInfo", "is_ocr = " + is_ocr);
        Log.d("RiskInfo", "ocr_content = " + ocr_content);
        Log.d("RiskInfo", "--------------------------- RiskInfo End ------------------------------");
    }


}
