/*
 * Card data mapped from JSON by Gson through @SerializedName keys, with flag fields kept as
 * strings and tested against the literals "1" or "0". Discounts arrive as a JSON array inside a
 * string; they are turned into DidipayDiscount objects on the first request and then kept.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DidipayCardInfo implements Serializable {

    @SerializedName("bank_name")
    public String bank_name;
    @SerializedName("bank_alias")
    public String bank_alias;
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("tail_number")
    public String tail_number;
    @SerializedName("bank_card_type")
    public String bank_card_type;
    @SerializedName("icon")
    public String icon;
    @SerializedName("desc")
    public String desc;

    @SerializedName("detail_type")
    public String detail_type;
    /**
     * 是否需要签约（1：需要签约）
     */
    @SerializedName("need_sign")
    public String need_sign;
    /**
     * 展示类型（0：不展示；1：展示）
     */
    @SerializedName("display_type")
    public String display_type;
    @SerializedName("selected")
    public String selected;
    @SerializedName("info")
    public String info;
    @SerializedName("special_hint")
    public String special_hint;
    /**
     * 副标题
     */
    @SerializedName("sub_display_name")
    public String sub_display_name;
    /**
     * 卡的展示名称
     */
    @SerializedName("dispay_name")
    public String dispay_name;
    //签约号
    @SerializedName("contract_no")
    public String contract_no;

    /**
     * Putting the literal first makes a null selected give false instead of throwing.
     */
    public boolean isSelected() {
        return "1".equals(selected);
    }

    public boolean isDisplay() {
        return "1".equals(display_type);
    }

    /**
     * Not the negation of isDisplay: a null or "2" display_type makes both return false.
     */
    public boolean isInVisible() {
        return "0".equals(display_type);
    }

    /**
     * 是否需要签约
     */
    public boolean needSign() {
        return "1".equals(need_sign);
    }

    @SerializedName("discounts_list")
    public String discounts_list;
    private List<DidipayDiscount> discountList;

    /**
     * Returns the cached list once it exists. Otherwise, for non-empty text, parses discounts_list
     * as a JSONArray and maps each element's text to a DidipayDiscount with Gson, so "[]" gives an
     * empty list. Null or empty text returns null and is checked again on the next call; a
     * JSONException also returns null.
     */
    public List<DidipayDiscount> getDiscountList() {
        if (discountList == null && !TextUtils.isEmpty(discounts_list)) {
            discountList = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(discounts_list);
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    DidipayDiscount discount = gson.fromJson(array.get(i).toString(), DidipayDiscount.class);
                    discountList.add(discount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return discountList;
    }
}
