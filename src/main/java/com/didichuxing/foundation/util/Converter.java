package com.didichuxing.foundation.util;

/**
 * Converts a value of one type into another.
 */
public interface Converter<F, T> {

    T convert(F from);
}
