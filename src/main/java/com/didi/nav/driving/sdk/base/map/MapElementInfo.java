/*
 * Holds the element list and extra data stored under one tag. isEmpty treats a null list the same
 * as an empty one.
 */
package com.didi.nav.driving.sdk.base.map;

import com.didi.map.outer.model.IMapElement;

import java.util.List;

public class MapElementInfo {
    public List<IMapElement> elements;
    public Object data;

    public MapElementInfo(List<IMapElement> elements, Object data) {
        this.elements = elements;
        this.data = data;
    }

    public boolean isEmpty() {
        return elements == null || elements.isEmpty();
    }
}
