/*
 * Read-only pair of a full station id and a message to show.
 */
package com.garmetro.charge.model;

public class PromotionLabelBean {
    private String fullStationId;
    private String showMsg;

    public String getFullStationId() {
        return fullStationId;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
