/*
 * Stand-in for the Hummer container library's app manager (package com.valrelin.hummer.util has no first-commit source): written from the app's callers.
 */
package com.valrelin.hummer.util;

/**
 * The Hummer pages' activity stack: the cashier's (com.didi.pay.router.AppManager), whose pages
 * host them.
 */
public class AppManager extends com.didi.pay.router.AppManager {
}
