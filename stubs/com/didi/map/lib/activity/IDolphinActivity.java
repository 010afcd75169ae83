/*
 * Stand-in for the map library's marker of the self-driving ("Dolphin") pages: activities that
 * implement it join the self-driving activity stack.
 */
package com.didi.map.lib.activity;

public interface IDolphinActivity {
    default boolean isCallerFromDolphin() {
        return true;
    }
}
