/*
 * Data object for one row in a wallet module, holding a title, icons, a right-hand ValueModel with
 * optional desc lines, a layout template number, a click url, a red-dot flag and tracking data. It
 * and its nested ValueModel are Serializable, so a row can be passed along whole.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WalletListSubItem implements Serializable {

    /**
     * Template ids. A new row starts at TEMPLATE_1 through the field initializer, and only these
     * three values are defined here.
     */
    public static final int TEMPLATE_1 = 1;

    public static final int TEMPLATE_2 = 2;

    public static final int TEMPLATE_3 = 3;


    // 背景色
    public String bgColor;

    // 背景图
    public String bgImg;

    // title
    public String name;

    // subtitle
    public String subName;

    // 小 icon
    public String icon;

    // 模板参数
    public int template = TEMPLATE_1;

    // 点击 item 或者 子item 跳转的 url
    public String url;

    // 是否出现小红点
    public boolean hotPoint;

    // 右侧第一层次
    public ValueModel value;

    // 右侧第二层次
    public List<WalletListSubItem.ValueModel> desc;


    // 统计的id
    public String eventId;
    public HashMap<String, Object> eventParams;


    /**
     * One text/icon pair. The constructors leave any field they are not given null.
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
