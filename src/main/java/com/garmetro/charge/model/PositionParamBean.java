/*
 * Pairs a position code with a key. Both are set by the constructor and can be replaced later
 * through setters. Neither is checked, so either may be null.
 */
package com.garmetro.charge.model;

public class PositionParamBean {

    /**
     * @positionCode 场景码
     */
    private String positionCode;
    /**
     * @key 获取key
     */
    private String key;

    public PositionParamBean(String positionCode, String key) {
        this.positionCode = positionCode;
        this.key = key;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
