/*
 * Stand-in for the core network library: a task's cache rule, sent as the request's Cache-Control.
 */
package com.core.network.cache;

public class CachePolicy {
    private final String policy;

    public CachePolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return policy;
    }
}
