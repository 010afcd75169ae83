package com.valrelin.hummer.util;

/**
 * The Hummer pages' activity stack: the cashier's (com.didi.pay.router.AppManager), whose pages
 * host them.
 */
public class AppManager extends com.didi.pay.router.AppManager {
}
