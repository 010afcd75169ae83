package com.didichuxing.apollo;

/**
 * define R only for library
 */

@SuppressWarnings("All")
public final class R {
    private R() {
    }

}
