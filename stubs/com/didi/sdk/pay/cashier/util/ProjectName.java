/*
 * Stand-in for the ride pay dialogs' project names (package com.didi.sdk.pay.cashier.util has no first-commit source): the business the dialog is shown for.
 */
package com.didi.sdk.pay.cashier.util;

public enum ProjectName {
    DIDI,
    YCAR
}
