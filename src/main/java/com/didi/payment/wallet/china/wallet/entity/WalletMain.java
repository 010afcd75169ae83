/*
 * Serializable model of the wallet home page, holding ad slots, an Asset block, discount items, a
 * Financial block, a pay item and a title behind getters and setters. A few convenience getters
 * reach into the nested blocks and return null when the enclosing block is null instead of
 * throwing. Serializing a WalletMain also writes the nested Asset, Financial, lists and item
 * objects, so their types take part in Java serialization too.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.List;

public class WalletMain implements Serializable {

    // 钱包业务主要的活动广告位
    private List<BaseItem> adList;

    private Asset asset;

    private List<BaseItem> discountItemList;

    private Financial financial;


    private BaseItem pay;

    private String title;

    public List<BaseItem> getAdList() {
        return adList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseItem getPay() {
        return pay;
    }

    public void setPay(BaseItem pay) {
        this.pay = pay;
    }

    /**
     * Shortcut for asset.getInsuranceItem(). It returns null both when asset is null and when
     * asset has no insurance item, so callers cannot tell the two cases apart.
     */
    public BaseItem getInsuranceItem() {
        return asset == null ? null : asset.getInsuranceItem();
    }

    public void setAdList(List<BaseItem> adList) {
        this.adList = adList;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public List<BaseItem> getDiscountItemList() {
        return discountItemList;
    }

    public void setDiscountItemList(List<BaseItem> discountItemList) {
        this.discountItemList = discountItemList;
    }

    public Financial getFinancial() {
        return financial;
    }

    public void setFinancial(Financial financial) {
        this.financial = financial;
    }


    /**
     * Returns financial's permanentList, or null when financial is null.
     */
    public List<BaseItem> getFinancialServiceItem() {
        return financial == null ? null : financial.getPermanentList();
    }

    /**
     * Returns financial's recommendedList, or null when financial is null; the two lists are
     * independent, and either may be null on its own.
     */
    public List<BaseItem> getFinancialServiceSmallItem() {
        return financial == null ? null : financial.getRecommendedList();
    }

    /**
     * Omits pay and title, so two objects that differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "WalletMain{" +
                "adList=" + adList +
                ", asset=" + asset +
                ", discountItemList=" + discountItemList +
                ", financial=" + financial +
                '}';
    }

    /**
     * Asset block. As a BaseItem subclass it also carries BaseItem's fields, but its toString
     * overrides without calling super and prints only the four fields below.
     */
    public static class Asset extends BaseItem{
        private List<BaseItem> assetItemList; //资产列表

        // 气泡
        private BaseItem bubble;

        private BaseItem insuranceItem; //保险item

        private WalletBindCardItem bindCardItem;

        public List<BaseItem> getAssetItemList() {
            return assetItemList;
        }

        public void setAssetItemList(List<BaseItem> assetItemList) {
            this.assetItemList = assetItemList;
        }

        public BaseItem getBubble() {
            return bubble;
        }

        public void setBubble(BaseItem bubble) {
            this.bubble = bubble;
        }

        public BaseItem getInsuranceItem() {
            return insuranceItem;
        }

        public void setInsuranceItem(BaseItem insuranceItem) {
            this.insuranceItem = insuranceItem;
        }

        public WalletBindCardItem getBindCardItem() {
            return bindCardItem;
        }

        public void setBindCardItem(WalletBindCardItem bindCardItem) {
            this.bindCardItem = bindCardItem;
        }

        @Override
        public String toString() {
            return "Asset{" +
                    "assetItemList=" + assetItemList +
                    ", bubble=" + bubble +
                    ", insuranceItem=" + insuranceItem +
                    ", bindCardItem=" + bindCardItem +
                    '}';
        }
    }

    /**
     * Financial block: a named pair of item lists, permanent and recommended, read by WalletMain's
     * financial-service getters.
     */
    public static class Financial implements Serializable{

        private List<BaseItem> permanentList;

        private List<BaseItem> recommendedList;

        private String name;

        public List<BaseItem> getPermanentList() {
            return permanentList;
        }

        public void setPermanentList(List<BaseItem> permanentList) {
            this.permanentList = permanentList;
        }

        public List<BaseItem> getRecommendedList() {
            return recommendedList;
        }

        public void setRecommendedList(List<BaseItem> recommendedList) {
            this.recommendedList = recommendedList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Financial{" +
                    "name='" + name + '\'' +
                    ", permanentList=" + permanentList +
                    ", recommendedList=" + recommendedList +
                    '}';
        }
    }

}
