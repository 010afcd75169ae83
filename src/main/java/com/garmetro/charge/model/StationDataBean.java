/*
 * Holds one charging station's record: location, prices, gun counts, tags and several nested
 * detail objects, and turns parts of it into display values. Getters build the rounded distance
 * text and the station name, preferring displayName, and nested classes build parking text,
 * occupancy fee text and power-limit time ranges. stationType and isEcard scan guideTags to
 * classify the station, and the public type checks call stationType each time rather than caching
 * a result. Apart from setters, no method changes state, so calls can come in any order. Most
 * nested classes are inner classes tied to an enclosing station instance, while ResourceDTO is
 * static.
 */
package com.garmetro.charge.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class StationDataBean {
    private String fullStationId;
    /**
     * lat and lng are used as plain numbers by getDistanceToCenter, with no conversion.
     */
    private double lat;
    private double lng;
    private String address;
    private int subPark;
    /**
     * Compared against a fixed id by isOperator.
     */
    private String operatorId;
    /**
     * Preferred over stationName by getStationName whenever it is non-empty.
     */
    private String displayName;
    private String stationName;
    private double totalSalePrice;
    /**
     * Rounded to one decimal and suffixed with "km" by getDistanceStr.
     */
    private double distance;
    private int operateType;
    private boolean hidePrice;// 是否隐藏价格
    private String siteGuide;// 站点指引
    private int ddStatus;
    private List<String> labelNames;
    private HomePageTags homePageTags;
    private ResourceDTO resource;
    private List<StationPictures> pictures;// 图片
    private PowerLimitStrategy powerLimitStrategy;
    private ParkingInfoVO parkingInfoVO;
    private OccupyInfoVO occupyInfoVO;
    private String tips;
    private int slowChargeNum;// 慢充枪总数
    private int fastChargeNum;// 快充枪总数
    private int slowChargeIdleNum;// 慢充枪剩余数
    private int fastChargeIdleNum;// 快充枪剩余数
    private MemberAnchorPrice memberAnchorPrice; // 会员价展示
    private PowerInfo powerInfo;
    /**
     * Scanned by stationType and isEcard. A null or empty list means no special station type and
     * no ecard.
     */
    private List<GuideTag> guideTags;

    public void setHomePageTags(HomePageTags homePageTags) {
        this.homePageTags = homePageTags;
    }

    public HomePageTags getHomePageTags() {
        return homePageTags;
    }

    public void setFastChargeNum(int fastChargeNum) {
        this.fastChargeNum = fastChargeNum;
    }

    public int getFastChargeNum() {
        return fastChargeNum;
    }

    public void setSlowChargeNum(int slowChargeNum) {
        this.slowChargeNum = slowChargeNum;
    }

    public int getSlowChargeNum() {
        return slowChargeNum;
    }

    public void setFastChargeIdleNum(int fastChargeIdleNum) {
        this.fastChargeIdleNum = fastChargeIdleNum;
    }

    /**
     * Treats latitude and longitude as flat x/y values, so the result is in degrees, not
     * kilometres. Note the argument order, longitude first. Example: station lat 30.0, lng 120.0,
     * called with (120.3, 30.4), gives sqrt(0.4² + 0.3²) = sqrt(0.16 + 0.09) = 0.5.
     */
    public double getDistanceToCenter(double lng2, double lat2) {
        return Math.sqrt(Math.pow(lat - lat2, 2) + Math.pow(lng - lng2, 2));
    }

    public int getFastChargeIdleNum() {
        return fastChargeIdleNum;
    }

    public void setSlowChargeIdleNum(int slowChargeIdleNum) {
        this.slowChargeIdleNum = slowChargeIdleNum;
    }

    public int getSlowChargeIdleNum() {
        return slowChargeIdleNum;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public boolean isOperator() {
        // The literal is the receiver, so a null operatorId yields false instead of throwing.
        // Letter case is ignored.
        return "101437000".equalsIgnoreCase(operatorId);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDistanceStr() {
        // Math.round(distance * 10) / 10.0 keeps one decimal. Example: 3.456 → round(34.56) = 35 →
        // 3.5 → "3.5km". A whole value keeps its ".0", so 2 gives "2.0km".
        return "" + Math.round(distance * 10) / 10.0d + "km";
    }

    public String getStationName() {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to stationName, which
        // may itself be null.
        if (TextUtils.isEmpty(displayName)) {
            return stationName;
        } else {
            return displayName;
        }
    }

    public StationDataBean.ResourceDTO getResource() {
        return resource;
    }

    public void setResource(StationDataBean.ResourceDTO resource) {
        this.resource = resource;
    }

    public int getDdStatus() {
        return ddStatus;
    }

    public PowerLimitStrategy getPowerLimitStrategy() {
        return powerLimitStrategy;
    }

    public String getTips() {
        return tips;
    }

    public StationDataBean.ParkingInfoVO getParkingInfoVO() {
        return parkingInfoVO;
    }

    public StationDataBean.OccupyInfoVO getOccupyInfoVO() {
        return occupyInfoVO;
    }

    public MemberAnchorPrice getMemberAnchorPrice() {
        return memberAnchorPrice;
    }

    public double getTotalSalePrice() {
        return totalSalePrice;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public List<StationPictures> getPictures() {
        return pictures;
    }

    public String getSiteGuide() {
        return siteGuide;
    }

    public int getSubPark() {
        return subPark;
    }

    public String getFullStationId() {
        return fullStationId;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    private int stationType() {
        // A null or empty tag list means type 0 before any scan.
        if (guideTags == null || guideTags.size() == 0) {
            return 0;
        }
        // Returns on the first non-null tag whose key matches one of the three keys, ignoring
        // case, so list order decides. For example, tags [ecard, weltetor key] give 3, not 1. Null
        // tags and unmatched keys are skipped, and no match gives 0.
        for (GuideTag guideTag : guideTags) {
            if (guideTag != null && "epstation_weltetorStation".equalsIgnoreCase(guideTag.key)) {
                return 1;
            }
            if (guideTag != null && "epstation_xiaojuyouxuanStation".equalsIgnoreCase(guideTag.key)) {
                return 2;
            }
            if (guideTag != null && "ecard".equalsIgnoreCase(guideTag.key)) {
                return 3;
            }
        }
        return 0;
    }

    public PowerInfo getPowerInfo() {
        return powerInfo;
    }

    /**
     * 是否小桔自营站
     *
     * @return 是否小桔自营站
     */
    public boolean isWeltetorStation() {
        // Because stationType stops at the first matching tag, this is false if an ecard or the
        // other station key comes earlier in guideTags, even when the weltetor key appears later.
        return stationType() == 1;
    }

    public boolean isXiaojuyouxuanStation() {
        // Same order rule as isWeltetorStation: true only when the xiaojuyouxuan key is the first
        // of the three known keys in the list.
        return stationType() == 2;
    }

    /**
     * Unlike stationType, this scans for the ecard key alone. It is true whenever any tag carries
     * that key, even when stationType would report 1 or 2 because another key comes first.
     */
    public boolean isEcard() {
        if (guideTags == null || guideTags.size() == 0) {
            return false;
        }

        for (GuideTag guideTag : guideTags) {
            if (guideTag != null && "ecard".equalsIgnoreCase(guideTag.key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries only the latest order time string, returned unparsed.
     */
    public class PowerInfo {
        private String lastestOrderTime;

        public String getLastestOrderTime() {
            return lastestOrderTime;
        }
    }

    /**
     * Member and strike-through price block exposed through getters only. No value here is derived
     * or cross-checked against the station's own totalSalePrice.
     */
    public class MemberAnchorPrice {
        /**
         * @param isMemberAnchorPrice 划线价展示标签
         * @param totalSalePrice      合计零售价
         * @param elecSalePrice       电费
         * @param servSalePrice       服务费
         * @param elecMarketPrice     电费划线价
         * @param servMarketPrice     服务费价划线价
         * @param totalDiff           合计划线价
         * @param totalMarketDiff     合计
         * @param hitMemberExperiment 是否进入实验组
         * @param becomingMember      是否成为会员
         * @param memberStation       是否是会员站点
         * @param memberBuyPrice      购买价格
         */
        private boolean isMemberAnchorPrice;
        private double totalSalePrice;
        private double elecSalePrice;
        private double servSalePrice;
        private double elecMarketPrice;
        private double servMarketPrice;
        private double totalDiff;
        private double totalMarketDiff;
        private boolean hitMemberExperiment;
        private boolean becomingMember;
        private boolean memberStation;
        private double memberBuyPrice;

        public boolean isMemberAnchorPrice() {
            return isMemberAnchorPrice;
        }

        public double getTotalSalePrice() {
            return totalSalePrice;
        }

        public double getElecSalePrice() {
            return elecSalePrice;
        }

        public double getServSalePrice() {
            return servSalePrice;
        }

        public double getElecMarketPrice() {
            return elecMarketPrice;
        }

        public double getServMarketPrice() {
            return servMarketPrice;
        }

        public double getTotalDiff() {
            return totalDiff;
        }

        public double getTotalMarketDiff() {
            return totalMarketDiff;
        }

        public boolean isHitMemberExperiment() {
            return hitMemberExperiment;
        }

        public boolean isBecomingMember() {
            return becomingMember;
        }

        public boolean isMemberStation() {
            return memberStation;
        }

        public double getMemberBuyPrice() {
            return memberBuyPrice;
        }
    }

    /**
     * Has no accessors. Only unitPricePerMinute is read, by OccupyInfoVO through direct field
     * access, which the language allows between classes nested in the same outer class.
     */
    public class FeeVoDTO {
        private double unitPricePerMinute;
        private double unitPrice;
        private double cappedPrice;
        private String startTime;
        private String endTime;
        private int unitTime;
        private String strategyId;
        private boolean nowPeriod;
    }

    /**
     * type selects whether an overtime occupancy fee applies. feeVOList holds fee periods, of
     * which only the first is read.
     */
    public class OccupyInfoVO {
        private int type;
        private List<FeeVoDTO> feeVOList;

        /**
         * 占用费文案
         */
        public String getOccupyText() {
            // Only the first fee entry counts. Text is produced only for type 2 or 3 with a
            // positive per-minute price, for example 0.5 → "超时占用费0.50元/分钟". Any other case,
            // including a null or empty list, returns "".
            if (feeVOList != null && feeVOList.size() > 0) {
                FeeVoDTO feeVO = feeVOList.get(0);
                if ((type == 2 || type == 3) && feeVO.unitPricePerMinute > 0) {
                    return String.format("超时占用费%.2f元/分钟", feeVO.unitPricePerMinute);
                }
            }
            return "";
        }
    }

    public class ParkingInfoVO {
        private int type;
        private double parkingFreeTime;

        public String getParkingText() {
            // Type 1 means all day free and type 2 means a free span given in hours. Any other
            // type gives "".
            if (type == 1) {
                return "全天免费";
            }
            if (type == 2) {
                // Spans under one hour are shown in minutes, for example 0.5 → 30 → "停车减免30分钟".
                if (parkingFreeTime < 1) {
                    return "停车减免" + String.format("%.0f分钟", parkingFreeTime * 60);
                } else {
                    // The value times 10, modulo 10, is 0 only for whole hours. Example: 2.0 → 20
                    // % 10 = 0 → "2小时". Example: 1.5 → 15 % 10 = 5 → one decimal, "1.5小时".
                    if (parkingFreeTime * 10 % 10 == 0) {
                        return "停车减免" + String.format("%.0f小时", parkingFreeTime);
                    } else {
                        return "停车减免" + String.format("%.1f小时", parkingFreeTime);
                    }
                }
            }
            return "";
        }
    }

    public class PowerLimitStrategy {
        private long startLimitTime;
        private long endLimitTime;
        private long nowTime;

        /**
         * Compares against the nowTime carried in the record, not the device clock. True while the
         * limit has not started yet, so all three fields at 0 give false.
         */
        public boolean isWillPowerLimit() {
            return nowTime < startLimitTime;
        }

        public String getLimitText() {
            // Either bound being 0 means no limit window to show and gives "". Otherwise the
            // result reads "HH:mm~HH:mm".
            if (startLimitTime != 0 && endLimitTime != 0) {
                return getFormatTime(startLimitTime) + "~" + getFormatTime(endLimitTime);
            } else {
                return "";
            }
        }

        public String getFormatTime(long ms) {
            // DateFormat.format(Object) accepts a Number as epoch milliseconds and renders it in
            // the device's default time zone. A new formatter is built on every call, so no
            // formatter state is shared.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(ms);
        }
    }

    public class StationPictures {

        private int category;// 图片分类
        private String url;// 图片链接

        public int getCategory() {
            return category;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Tag flags are ints. The three boolean helpers count exactly 1 as true, so 0, 2 or any other
     * value reads as false.
     */
    public class HomePageTags {
        private int weltetorStation;
        private int roadbook;
        private int topRecommend;

        public boolean isWelteTorStation() {
            return weltetorStation == 1;
        }

        public boolean isRoadbook() {
            return roadbook == 1;
        }

        public boolean isTopRecommend() {
            return topRecommend == 1;
        }

        /**
         * These flags are returned as raw ints, leaving callers to decide which values count as
         * set.
         */
        private int bathroom;
        private int lounge;
        private int restaurant;
        private int shop;
        private int rainshed;
        private int keeper;
        private int resaleTag;
        private int automaticCharging;
        private int anXinChong;
        private int jumpPayTag;
        private int weltetorShield;
        private String activityTag;
        private String carBrandMatchingTag;

        public int getBathroom() {
            return bathroom;
        }

        public int getLounge() {
            return lounge;
        }

        public int getRestaurant() {
            return restaurant;
        }

        public int getShop() {
            return shop;
        }

        public int getRainshed() {
            return rainshed;
        }

        public int getKeeper() {
            return keeper;
        }

        public int getResaleTag() {
            return resaleTag;
        }

        public int getAutomaticCharging() {
            return automaticCharging;
        }

        public int getAnXinChong() {
            return anXinChong;
        }

        public int getJumpPayTag() {
            return jumpPayTag;
        }

        public int getWeltetorShield() {
            return weltetorShield;
        }

        public String getActivityTag() {
            return activityTag;
        }

        public String getCarBrandMatchingTag() {
            return carBrandMatchingTag;
        }
    }

    /**
     * Static, so it can be created and filled through its setters without a StationDataBean
     * instance. The station's getResource and setResource use it.
     */
    public static class ResourceDTO {

        private String image;// 图片地址
        private String url;


        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * key is read directly by stationType and isEcard. A null key never matches, because each
     * comparison calls equalsIgnoreCase on a literal.
     */
    public class GuideTag {
        private String key;
    }

}
