package com.didi.common.map.internal;

/**
 * A vendor's map behind the map facade. The facade class that calls into it is not in the
 * sources, so no member is called yet.
 */
public interface IMapDelegate {
}
