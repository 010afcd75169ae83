/*
 * Stand-in for the host SDK's business info model (package com.didi.sdk.home.model has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.home.model;

/** The business a delegate belongs to (set on it through IBizInfo). */
public class BizInfo {
}
