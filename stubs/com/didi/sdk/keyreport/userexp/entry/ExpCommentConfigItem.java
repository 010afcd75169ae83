/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A tab of quick comments (e.g. "still there", "cleared") and its entries per event type. */
public class ExpCommentConfigItem {
    private String type;
    /** "typeText" in the quick-comment defaults (ExpQuickUpdateView.DEFAULT_DATA). */
    @SerializedName(value = "type_text", alternate = {"typeText"})
    private String type_text;
    private ArrayList<ExpCommentConfigItemEntry> items;

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return type_text;
    }

    public ArrayList<ExpCommentConfigItemEntry> getItems() {
        return items;
    }
}
