/*
 * Holds one cache entry: the map elements drawn for a tag and a data object tied to them. isEmpty
 * treats a null list the same as an empty one.
 */
package com.didi.hawaii.messagebox.prenav.overlay.drawer;

import com.didi.map.outer.model.IMapElement;

import java.util.List;

public class MapElementInfo {

    /**
     * 关联数据
     */
    public Object data;

    /**
     * 对应的Map Element
     */
    public List<IMapElement> elements;

    public MapElementInfo(List<IMapElement> elements, Object data) {
        this.elements = elements;
        this.data = data;
    }

    public boolean isEmpty() {
        return elements == null || elements.isEmpty();
    }

}
