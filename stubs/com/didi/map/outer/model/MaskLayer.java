/*
 * Stand-in for the map SDK's mask layer, kept on the DidiMap stand-in; nothing drawn.
 */
package com.didi.map.outer.model;

import java.util.Collection;

public class MaskLayer extends MapElement {
    public MaskLayer(String id, MaskLayerOptions options, Collection<? extends IMapElement> owner) {
        super(id, owner);
        setZIndex(options.getZIndex());
    }
}
