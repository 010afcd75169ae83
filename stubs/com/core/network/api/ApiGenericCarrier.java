/*
 * Stand-in for the core network library: a callback whose class erases its result type names it
 * here (the class that realises the generic definition, and that definition).
 */
package com.core.network.api;

public interface ApiGenericCarrier {
    Class<?> getGenericRealize();

    Class<?> getGenericDefine();
}
