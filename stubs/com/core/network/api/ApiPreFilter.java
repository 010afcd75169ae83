/*
 * Stand-in for the core network library: may stop a task before it is sent (true stops it).
 */
package com.core.network.api;

public interface ApiPreFilter {
    boolean onFilter(ApiTask apiTask);
}
