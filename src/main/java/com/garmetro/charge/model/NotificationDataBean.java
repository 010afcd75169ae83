package com.garmetro.charge.model;

/**
 * The charge progress a push message reports (order number, battery percentage, charge status),
 * kept by NotificationHelp for the ongoing-charge notification and read back by the screens.
 */
public class NotificationDataBean {
    /**
     * Spelled chargeseq here, while OrderValidateBean uses chargeSeq for its order number.
     */
    private String chargeseq;
    /**
     * Battery percentage as an int; 0 when never set.
     */
    private int soc;
    private int chargeStatus;

    public String getChargeseq() {
        return chargeseq;
    }

    public void setChargeseq(String chargeseq) {
        this.chargeseq = chargeseq;
    }

    public int getSoc() {
        return soc;
    }

    public void setSoc(int soc) {
        this.soc = soc;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }
}
