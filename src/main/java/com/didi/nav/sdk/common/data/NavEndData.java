package com.didi.nav.sdk.common.data;

/** What the navigation view shows when a navigation ends. */
public class NavEndData {
}
