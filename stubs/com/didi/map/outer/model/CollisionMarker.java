/*
 * Stand-in for the map SDK's collision marker (a marker the engine hides when it overlaps
 * others): kept on the map like any element.
 */
package com.didi.map.outer.model;

import java.util.Collection;

public class CollisionMarker extends MapElement {

    public CollisionMarker(String id, Collection<? extends IMapElement> owner) {
        super(id, owner);
    }
}
