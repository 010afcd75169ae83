/*
 * Stand-in for the universal cashier's constants and host interfaces (package com.didi.cons.cons has no first-commit source): written from the app's callers.
 */
package com.didi.cons.cons;

/**
 * Process-wide values of the universal pay modules: the trace colour that the cashier page sets
 * in debug builds (CashierBridgeModule.traceColor) for CashierInterception to put on request ids.
 */
public class UniversalParam {

    public static String traceColorResult;
}
