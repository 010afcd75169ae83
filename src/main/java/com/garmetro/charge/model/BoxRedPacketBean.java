/*
 * A read-only tree of the box reward tiers: the top bean holds info, info holds the list of stair
 * rules, and each rule carries three display values, of which displayType selects the one shown.
 */
package com.garmetro.charge.model;

import java.util.List;

/**
 * The stair rewards of the new-user box: each stair has a rule id, a name, how its value shows
 * (1 discount, 2 degree, else amount) and a status ("triggered", "untriggered" or not reached).
 */
public class BoxRedPacketBean {

    /**
     * May be null; getInfo returns it unchecked, so callers check it before reading the rules.
     */
    private InfoDTO info;

    public InfoDTO getInfo() {
        return info;
    }

    public static class InfoDTO {
        private List<StairRule> stairRules;

        public List<StairRule> getStairRules() {
            return stairRules;
        }

        public static class StairRule {
            private String ruleId;
            private String stairName;
            /**
             * Selects which of the three display values applies, e.g. displayType 2 means
             * displayPromotionDegree; unset, it reads 0, which falls to the amount.
             */
            private int displayType;
            private double displayPromotionDiscount;
            private double displayPromotionDegree;
            private double displayPromotionAmount;
            private String status;

            public String getRuleId() {
                return ruleId;
            }

            public String getStairName() {
                return stairName;
            }

            public int getDisplayType() {
                return displayType;
            }

            public double getDisplayPromotionDiscount() {
                return displayPromotionDiscount;
            }

            public double getDisplayPromotionDegree() {
                return displayPromotionDegree;
            }

            public double getDisplayPromotionAmount() {
                return displayPromotionAmount;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter, so status is the one field that can change after the object is
             * built.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
