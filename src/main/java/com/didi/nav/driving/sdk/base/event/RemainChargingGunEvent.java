/*
 * Plain mutable holder of charging-pile counts, a total and a free count each for fast and slow
 * piles, plus two flags. Every field starts at 0 or false. Setters store values as given, so
 * keeping each free count consistent with its total is up to the caller.
 */
package com.didi.nav.driving.sdk.base.event;

// 新的终点剩余电车桩信息，包含快桩和慢桩。
public class RemainChargingGunEvent {
    /**
     * The fast pair; the slow pair below mirrors it.
     */
    private int totalFast;
    private int freeFast;

    private int totalSlow;
    private int freeSlow;

    private boolean isWarn;
    private boolean needShow; //电量是否足够的标示，不足需要显示。

    public int getTotalFast() {
        return totalFast;
    }

    public void setTotalFast(int totalFast) {
        this.totalFast = totalFast;
    }

    public int getFreeFast() {
        return freeFast;
    }

    public void setFreeFast(int freeFast) {
        this.freeFast = freeFast;
    }

    public int getTotalSlow() {
        return totalSlow;
    }

    public void setTotalSlow(int totalSlow) {
        this.totalSlow = totalSlow;
    }

    public int getFreeSlow() {
        return freeSlow;
    }

    public void setFreeSlow(int freeSlow) {
        this.freeSlow = freeSlow;
    }

    public boolean isWarn() {
        return isWarn;
    }

    public void setWarn(boolean warn) {
        isWarn = warn;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }
}
