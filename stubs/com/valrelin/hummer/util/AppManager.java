/*
 * Stand-in for the MFE Hummer library's activity stack (the activities hosting Hummer pages, the
 * current one on top): the cashier's activity stack, one stack for the app.
 */
package com.valrelin.hummer.util;

public class AppManager extends com.didi.pay.router.AppManager {
}
