/*
 * Stand-in for the AoE business kit's result filter: true drops the result.
 */
package com.didi.aoe.biz.common.filter;

public interface Filter<T> {
    boolean filter(T data);
}
