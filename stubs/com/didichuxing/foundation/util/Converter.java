/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.util has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.util;

/**
 * Converts a value of one type into another.
 */
public interface Converter<F, T> {

    T convert(F from);
}
