/*
 * Keeps one process-wide category string, starting at default, that callers set directly on the
 * single instance and compare against with sameCategory.
 */
package com.sdk.poibase;

import android.text.TextUtils;

public class ConfirmedProductCategory {

    /** 产品线标示的全局定义 */
    private static ConfirmedProductCategory instance;
    public String category = DEFAULT_CATEGORY;

    public static String ALL_CATEGORY = "all";
    public static String DEFAULT_CATEGORY = "default";

    public static ConfirmedProductCategory getInstance(){
        if (instance == null) {
            synchronized (ConfirmedProductCategory.class) {
                if (instance == null) {
                    instance = new ConfirmedProductCategory();
                }
            }
        }
        return instance;
    }

    private ConfirmedProductCategory(){

    }

    /**
     * The result depends on the argument. An empty one is true unless the stored category is
     * default; default is true only when the stored one differs; any other value needs an exact
     * match. Stored all gives true for null, default and all, while stored default gives false for
     * null and default.
     */
    public boolean sameCategory(String category){
        if (TextUtils.isEmpty(category)) {
            return !DEFAULT_CATEGORY.equals(this.category);
        }
        else if (DEFAULT_CATEGORY.equals(category)){
            return !category.equals(this.category);
        }
        else {
            return category.equals(this.category);
        }
    }


    @Override
    public String toString() {
        return "ConfirmedProductCategory{" +
                "category=" + category +
                '}';
    }
}
