/*
 * Stand-in for the global pay SDK's index-bar item (package without first-commit files): an item
 * of a grouped list names the group (its index letter) it is listed under.
 */
package com.didi.sdk.global.indexbar.data;

public abstract class BaseGroup {

    public abstract String getGroup();
}
