/*
 * Wraps one list of ResourcePositionBean entries. The setter stores the list reference and the
 * getter returns that same list.
 */
package com.garmetro.charge.model;

import java.util.List;

public class ResourceBean {
    private List<ResourcePositionBean> resourcePositions;

    public List<ResourcePositionBean> getResourcePositions() {
        return resourcePositions;
    }

    public void setResourcePositions(List<ResourcePositionBean> resourcePositions) {
        this.resourcePositions = resourcePositions;
    }
}
