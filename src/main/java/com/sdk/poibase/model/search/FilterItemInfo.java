package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one filter entry of a search result: a group (paramName, maxLevel, multiChoice)
 * or a choice inside it; choices may hold further levels in valueList.
 */
public class FilterItemInfo implements Cloneable {

    @SerializedName("name")
    public String name;

    @SerializedName("extend")
    public String extend;

    @SerializedName("selected")
    public boolean selected;

    /**
     * Defaults to true, so an entry whose JSON omits show_able is shown.
     */
    @SerializedName("show_able")
    public boolean showAble = true;

    @SerializedName("param_name")
    public String paramName;

    @SerializedName("max_level")
    public int maxLevel;

    /** 0: one choice of the group at a time. */
    @SerializedName("multi_choice")
    public int multiChoice;

    @SerializedName("value_list")
    public ArrayList<FilterItemInfo> valueList = new ArrayList<>();

    /** A copy whose child list is copied as well, so changing the copy leaves this one as it is. */
    @Override
    public FilterItemInfo clone() {
        FilterItemInfo info;
        try {
            // super.clone copies fields shallowly; without the copy below, both objects would
            // share one list.
            info = (FilterItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
        if (valueList != null) {
            info.valueList = new ArrayList<>();
            for (FilterItemInfo child : valueList) {
                // Cloning each child copies nesting to any depth; a null entry in the list throws
                // NullPointerException here.
                info.valueList.add(child.clone());
            }
        }
        return info;
    }
}
