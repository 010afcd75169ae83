package com.didi.map.lib.activity;

/**
 * Marks an activity of the map pages, so the page stack can find and close them together.
 */
public interface IDolphinActivity {
}
