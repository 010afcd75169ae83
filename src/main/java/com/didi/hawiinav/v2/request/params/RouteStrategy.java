/*
 * Holds seven independent route-preference flags, each false until set. Nothing here rejects
 * conflicting combinations, so for example highwayFirst and avoidCharge may both be true at once.
 */
package com.didi.hawiinav.v2.request.params;

/** The route preference of a route request (avoid jams, tolls, highways ...). */
public class RouteStrategy {
    private boolean rapidArrival;
    private boolean autoRecommend;
    private boolean avoidCharge;
    private boolean avoidJam;
    private boolean highwayFirst;
    private boolean timeFirst;
    private boolean avoidRestrict;

    /**
     * Getters and setters only read and write the plain fields, with no side effects or checks. A
     * fresh instance therefore reports false for all seven flags, since Java starts boolean fields
     * at false.
     */
    public boolean isRapidArrival() {
        return rapidArrival;
    }

    public void setRapidArrival(boolean rapidArrival) {
        this.rapidArrival = rapidArrival;
    }

    public boolean isAutoRecommend() {
        return autoRecommend;
    }

    public void setAutoRecommend(boolean autoRecommend) {
        this.autoRecommend = autoRecommend;
    }

    public boolean isAvoidCharge() {
        return avoidCharge;
    }

    public void setAvoidCharge(boolean avoidCharge) {
        this.avoidCharge = avoidCharge;
    }

    public boolean isAvoidJam() {
        return avoidJam;
    }

    public void setAvoidJam(boolean avoidJam) {
        this.avoidJam = avoidJam;
    }

    public boolean isHighwayFirst() {
        return highwayFirst;
    }

    public void setHighwayFirst(boolean highwayFirst) {
        this.highwayFirst = highwayFirst;
    }

    public boolean isTimeFirst() {
        return timeFirst;
    }

    public void setTimeFirst(boolean timeFirst) {
        this.timeFirst = timeFirst;
    }

    public boolean isAvoidRestrict() {
        return avoidRestrict;
    }

    public void setAvoidRestrict(boolean avoidRestrict) {
        this.avoidRestrict = avoidRestrict;
    }
}
