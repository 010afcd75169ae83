/*
 * Groups a list of ResourceItemBean entries under one position code, and ResourceBean holds a list
 * of these groups. Nothing is validated, so either field may be null.
 */
package com.garmetro.charge.model;

import java.util.List;

public class ResourcePositionBean {

    private String positionCode;
    private List<ResourceItemBean> resources;

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public List<ResourceItemBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourceItemBean> resources) {
        this.resources = resources;
    }
}
