/*
 * Stand-in for the map SDK's common type of things placed on the map (markers, lines, areas).
 */
package com.didi.map.outer.model;

public interface IMapElement {
    String getId();

    void remove();

    void setVisible(boolean visible);

    boolean isVisible();

    void setZIndex(float zIndex);

    float getZIndex();
}
