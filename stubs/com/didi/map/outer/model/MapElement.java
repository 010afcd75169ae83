/*
 * Stand-in for the map SDK: shared state of the things placed on the DidiMap stand-in; removing
 * one takes it out of the map's list of elements.
 */
package com.didi.map.outer.model;

import java.util.Collection;

public abstract class MapElement implements IMapElement {
    private final String id;
    private final Collection<? extends IMapElement> owner;
    private boolean visible = true;
    private float zIndex;

    protected MapElement(String id, Collection<? extends IMapElement> owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }

    public boolean isRemoved() {
        return owner != null && !owner.contains(this);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }
}
