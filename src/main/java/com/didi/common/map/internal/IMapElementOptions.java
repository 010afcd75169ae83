package com.didi.common.map.internal;

/**
 * The options an element of the common map is made from.
 */
public interface IMapElementOptions {
}
