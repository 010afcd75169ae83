package com.didi.sdk.home.model;

/** The business a delegate belongs to (set on it through IBizInfo). */
public class BizInfo {
}
