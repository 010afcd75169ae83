/*
 * Stand-in for the core network library: turns a task's api path into the URL that is sent.
 */
package com.core.network.option;

public interface UrlTransform {
    String onUrlTransform(String resourceUrl);
}
