/*
 * Holds the data for one entry in a wallet list: a display template number, texts, images, colors,
 * a target url, an event id with extra parameters, a red-dot flag, a value and any number of
 * description lines.
 */
package com.didi.sdk.payment.newwallet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包列表子项
 */
@Deprecated
public class WalletListSubItem implements Serializable {
    // 子项模板
    public static final int TEMPLATE_1 = 1;
    public static final int TEMPLATE_2 = 2;
    public static final int TEMPLATE_3 = 3;

    /**
     * Holds one of TEMPLATE_1 to TEMPLATE_3, and stays TEMPLATE_1 unless assigned.
     */
    public int template = TEMPLATE_1;        // 子项模板，默认1
    public String icon;                      // icon地址
    public String name;                      // 子项名称
    public String subName;                   // 子项副名称
    public String eventId;                   // 子项事件id
    public HashMap<String, Object> eventParams;  // 子项事件扩展参数
    public String bgColor;                   // 子项背景色
    public String bgImg;                     // 子项背景图
    public String url;                       // 跳转url地址
    public boolean hotPoint;                 // 是否显示小红点
    public ValueModel value;                 // 子项值
    public List<ValueModel> desc;            // 子项描述（可以多个描述）

    /**
     * Serializable because value and desc hold it, and Java serialization of an item needs every
     * object it reaches to be serializable; icon is optional.
     */
    public static class ValueModel implements Serializable {
        public String text;
        public String icon;

        public ValueModel() {
        }

        public ValueModel(String text) {
            this.text = text;
        }

        public ValueModel(String text, String icon) {
            this.text = text;
            this.icon = icon;
        }
    }
}
