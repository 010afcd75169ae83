/*
 * Builds three hard-coded WalletInfo fixtures: the main wallet page, the voucher pack and the
 * insurance page. Each one is a title plus an ordered list of WalletListItem modules, and each
 * module's moduleItems hold WalletListSubItem rows. Every generator follows the same steps: create
 * a module, fill its header fields, build rows with a ValueModel for the right-hand text and
 * optional desc lines, append the rows, then copy the collected modules into the result's list.
 * The methods share no state and can be called in any order. Each call allocates a fresh object
 * graph, so a caller may mutate the result without affecting later calls.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.util.ArrayList;

/**
 * Holds only static generators and no fields, so it never needs to be instantiated.
 */
public class WalletInfoTest {
    /**
     * Returns the main wallet page with four modules in display order: balance (three rows),
     * payment method (one row), vouchers (two rows) and ride tickets (one row object that appears
     * twice).
     */
    public static WalletInfo generateMainList() {
        WalletInfo mainList = new WalletInfo();
        // The title is the page heading, a plain literal ("My wallet").
        mainList.title = "我的钱包";

        ArrayList<WalletListItem> moduleList = new ArrayList<>();

        WalletListItem item1 = new WalletListItem();
        item1.moduleName = "余额";
        // Uses an empty moduleDesc rather than null. This module and the next leave moduleUrl
        // unset, while the voucher and ticket modules give one.
        item1.moduleDesc = "";
        item1.moduleItems = new ArrayList<>();

        WalletListSubItem item11 = new WalletListSubItem();
        item11.name = "账户余额";
        item11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        // value starts null and the no-arg ValueModel leaves text and icon null, so value must be
        // assigned before its fields are written or the next two lines would throw a
        // NullPointerException.
        item11.value = new WalletListSubItem.ValueModel();
        item11.value.text = "今日入账 +690.00元";
        item11.value.icon = "图标";

        WalletListSubItem item12 = new WalletListSubItem();
        item12.name = "理财余额";
        item12.icon = "http://img.zcool.cn/community/010413554eca62000000592c43c9a0.jpg";
        item12.value = new WalletListSubItem.ValueModel();
        item12.value.text = "年化率最高3.67%";
        item12.value.icon = "图标";

        WalletListSubItem item13 = new WalletListSubItem();
        item13.name = "信用余额";
        item13.icon = "http://www.uimaker.com/uploads/allimg/120611/1_120611091510_7.jpg";
        item13.value = new WalletListSubItem.ValueModel();
        // This value text is an HTML fragment with inline styles, while the two rows above use
        // plain text; the fixtures mix both forms in the same field.
        item13.value.text = "<div> <img style=\"height:13px;\" src=\"icon_stroke_end3x.png\"> <span style=\"font-size: 17px;color: #708090;\">工人体育馆</span></div>";
        item13.value.icon = "图标";

        item1.moduleItems.add(item11);
        item1.moduleItems.add(item12);
        item1.moduleItems.add(item13);

        WalletListItem item2 = new WalletListItem();
        item2.moduleName = "支付方式";
        item2.moduleDesc = "";
        item2.moduleItems = new ArrayList<>();

        WalletListSubItem item21 = new WalletListSubItem();
        item21.name = "开通免密";
        item21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item21.value = new WalletListSubItem.ValueModel();
        item21.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>立即开通</span></body></html>";
        item21.value.icon = "图标";

        item2.moduleItems.add(item21);

        WalletListItem item3 = new WalletListItem();
        item3.moduleName = "券";
        // moduleDesc is a literal count label and is not computed from moduleItems, which holds
        // only two rows here.
        item3.moduleDesc = "7张";
        item3.moduleUrl = "http://www.baidu.com";
        item3.moduleItems = new ArrayList<>();

        WalletListSubItem item31 = new WalletListSubItem();
        item31.name = "快车套餐";
        item31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item31.value = new WalletListSubItem.ValueModel();
        item31.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>7.8折</span></body></html>";
        item31.value.icon = "图标";

        WalletListSubItem item33 = new WalletListSubItem();
        item33.name = "金凤城乡";
        // hotPoint flags this row for the small red dot; the other rows in this method keep the
        // default false.
        item33.hotPoint = true;
        item33.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item33.value = new WalletListSubItem.ValueModel();
        item33.value.text = "<html><body><span style='font-size:40px'>200</span><span style='font-size:12px'>元</span></body></html>";
        item33.value.icon = "图标";
        // desc is null until it is assigned here; rows that never set it, such as the balance
        // rows, keep desc null.
        item33.desc = new ArrayList<>();
        item33.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

        item3.moduleItems.add(item31);
        item3.moduleItems.add(item33);

        WalletListItem item4 = new WalletListItem();
        item4.moduleName = "车票";
        item4.moduleDesc = "10张";
        item4.moduleUrl = "www.baidu.com";
        item4.moduleItems = new ArrayList<>();

        WalletListSubItem item41 = new WalletListSubItem();
        item41.name = "送给 小红 的车票";
        item41.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item41.value = new WalletListSubItem.ValueModel();
        // No value.icon is set here, so it stays null, unlike the rows above.
        item41.value.text = "已领取";

        item41.desc = new ArrayList<>();
        // The two-argument ValueModel sets both text and icon; the one-argument form used above
        // leaves icon null.
        item41.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
        item41.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

        // The same item41 instance is added twice. The module therefore lists two rows backed by
        // one object, and a change to either row's fields shows in both.
        item4.moduleItems.add(item41);
        item4.moduleItems.add(item41);


        moduleList.add(item1);
        moduleList.add(item2);
        moduleList.add(item3);
        moduleList.add(item4);

        // A fresh list receives the module references. moduleList itself is not returned, so the
        // result's list is the only holder of the modules.
        mainList.list = new ArrayList<>();
        mainList.list.addAll(moduleList);

        return mainList;
    }

    /**
     * Returns the voucher pack: discount coupons (three rows), ride tickets (three separate row
     * objects) and merchant coupons (three rows, each with hotPoint set).
     */
    public static WalletInfo generateVoucherList() {
        WalletInfo mainList = new WalletInfo();
        mainList.title = "券包";

        ArrayList<WalletListItem> moduleList = new ArrayList<>();

        WalletListItem item1 = new WalletListItem();
        item1.moduleName = "优惠券";
        item1.moduleDesc = "27张";
        item1.moduleUrl = "http://www.baidu.com";
        item1.moduleItems = new ArrayList<>();


        WalletListSubItem item11 = new WalletListSubItem();
        item11.name = "快车券包";
        item11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item11.value = new WalletListSubItem.ValueModel();
        // Here the HTML is a bare span fragment without html or body wrappers, unlike the coupon
        // rows in the main list.
        item11.value.text = "<span style=\"font-size: 17px;color: #708090;\">7.8</span>折";
        item11.value.icon = "图标";

        item11.desc = new ArrayList<>();
        item11.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));


        WalletListSubItem item12 = new WalletListSubItem();
        item12.name = "快车券";
        item12.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item12.value = new WalletListSubItem.ValueModel();
        item12.value.text = "<span style=\"font-size: 17px;color: #708090;\">9.8</span>折";
        item12.value.icon = "图标";

        item12.desc = new ArrayList<>();
        item12.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

        WalletListSubItem item13 = new WalletListSubItem();
        item13.name = "专车券 周五分享";
        item13.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item13.value = new WalletListSubItem.ValueModel();
        item13.value.text = "<span style=\"font-size: 17px;color: #708090;\">123</span>元";
        item13.value.icon = "图标";

        item13.desc = new ArrayList<>();
        item13.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

        item1.moduleItems.add(item11);
        item1.moduleItems.add(item12);
        item1.moduleItems.add(item13);



        WalletListItem item2 = new WalletListItem();
        item2.moduleName = "车票";
        item2.moduleDesc = "10张";
        item2.moduleUrl = "http://www.baidu.com";
        item2.moduleItems = new ArrayList<>();

        // Each ticket row here is its own object with its own desc list, unlike the main list,
        // where one instance is added twice.
        WalletListSubItem item21 = new WalletListSubItem();
        item21.name = "送给 小红1 的车票";
        item21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item21.value = new WalletListSubItem.ValueModel();
        item21.value.text = "已领取";

        item21.desc = new ArrayList<>();
        item21.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
        item21.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

        WalletListSubItem item22 = new WalletListSubItem();
        item22.name = "送给 小红2 的车票";
        item22.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item22.value = new WalletListSubItem.ValueModel();
        item22.value.text = "已领取";

        item22.desc = new ArrayList<>();
        item22.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
        item22.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

        WalletListSubItem item23 = new WalletListSubItem();
        item23.name = "送给 小红3 的车票";
        item23.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item23.value = new WalletListSubItem.ValueModel();
        item23.value.text = "已领取";

        item23.desc = new ArrayList<>();
        item23.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
        item23.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));


        item2.moduleItems.add(item21);
        item2.moduleItems.add(item22);
        item2.moduleItems.add(item23);


        WalletListItem item3 = new WalletListItem();
        item3.moduleName = "商家券";
        item3.moduleDesc = "7张";
        item3.moduleUrl = "http://www.baidu.com";
        item3.moduleItems = new ArrayList<>();

        WalletListSubItem item31 = new WalletListSubItem();
        item31.name = "金凤呈祥";
        item31.hotPoint = true;
        item31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item31.value = new WalletListSubItem.ValueModel();
        // These merchant rows set no value.icon, so it stays null.
        item31.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";

        item31.desc = new ArrayList<>();
        item31.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));


        WalletListSubItem item32 = new WalletListSubItem();
        item32.name = "金凤呈祥";
        item32.hotPoint = true;
        item32.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item32.value = new WalletListSubItem.ValueModel();
        item32.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";

        item32.desc = new ArrayList<>();
        item32.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));


        WalletListSubItem item33 = new WalletListSubItem();
        item33.name = "金凤呈祥";
        item33.hotPoint = true;
        item33.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item33.value = new WalletListSubItem.ValueModel();
        // Differs from the two rows above only in the font size of the unit span, 17px instead of
        // 12px.
        item33.value.text = "<span style='font-size:17px'>200</span><span style='font-size:17px'>元</span>";

        item33.desc = new ArrayList<>();
        item33.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));


        item3.moduleItems.add(item31);
        item3.moduleItems.add(item32);
        item3.moduleItems.add(item33);


        moduleList.add(item1);
        moduleList.add(item2);
        moduleList.add(item3);

        mainList.list = new ArrayList<>();
        mainList.list.addAll(moduleList);

        return mainList;
    }

    /**
     * Returns the insurance page with car, medical and other-insurance modules; the first and last
     * modules repeat one row object three and five times respectively.
     */
    public static WalletInfo generateInsuraceList() {
        WalletInfo mainList = new WalletInfo();
        mainList.title = "保险";

        ArrayList<WalletListItem> moduleList = new ArrayList<>();

        WalletListItem item1 = new WalletListItem();
        item1.moduleName = "车险";
        item1.moduleDesc = "27张";
        item1.moduleUrl = "http://www.baidu.com";
        item1.moduleItems = new ArrayList<>();

        WalletListSubItem item11 = new WalletListSubItem();
        item11.name = "京AK7378";
        item11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item11.value = new WalletListSubItem.ValueModel();
        item11.value.text = "保障中";
        item11.desc = new ArrayList<>();
        item11.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

        // item11 is appended three times, giving three entries that share one object; editing it
        // changes all three.
        item1.moduleItems.add(item11);
        item1.moduleItems.add(item11);
        item1.moduleItems.add(item11);

        WalletListItem item2 = new WalletListItem();
        item2.moduleName = "小桔医保";
        item2.moduleDesc = "10张";
        item2.moduleUrl = "http://www.baidu.com";
        item2.moduleItems = new ArrayList<>();

        WalletListSubItem item21 = new WalletListSubItem();
        item21.name = "重疾险 王小明";
        item21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item21.value = new WalletListSubItem.ValueModel();
        item21.value.text = "保障中";
        item21.desc = new ArrayList<>();
        item21.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

        item2.moduleItems.add(item21);

        WalletListItem item3 = new WalletListItem();
        item3.moduleName = "其他保险";
        item3.moduleDesc = "7张";
        item3.moduleUrl = "http://www.baidu.com";
        item3.moduleItems = new ArrayList<>();

        WalletListSubItem item31 = new WalletListSubItem();
        item31.name = "龟速保";
        item31.hotPoint = true;
        item31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        item31.value = new WalletListSubItem.ValueModel();
        item31.value.text = "保障中";
        item31.desc = new ArrayList<>();
        item31.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));


        // All five entries are the single item31, so this module holds five references to one
        // hotPoint row.
        item3.moduleItems.add(item31);
        item3.moduleItems.add(item31);
        item3.moduleItems.add(item31);
        item3.moduleItems.add(item31);
        item3.moduleItems.add(item31);

        moduleList.add(item1);
        moduleList.add(item2);
        moduleList.add(item3);

        mainList.list = new ArrayList<>();
        mainList.list.addAll(moduleList);

        return mainList;
    }
}
