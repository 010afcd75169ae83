/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/** The quick-comment configuration. */
public class ExpCommentConfig {
    private int errno;
    private ArrayList<ExpCommentConfigItem> data;

    public int getErrno() {
        return errno;
    }

    public ArrayList<ExpCommentConfigItem> getData() {
        return data;
    }
}
