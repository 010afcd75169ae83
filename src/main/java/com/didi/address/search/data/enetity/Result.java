/*
 * Holds the status code that marks a successful interface result.
 */
package com.didi.address.search.data.enetity;

/**
 * 接口返回的结果
 */
public class Result {
    public static final int OK = 0;
}
