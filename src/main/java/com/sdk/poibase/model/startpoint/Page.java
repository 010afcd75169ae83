/*
 * Groups string constants naming pages, such as the main page and the pickup and price
 * confirmation pages.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Page {
    public static final String MAIN_PAGE = "main_page";//主页面
    public static final String REC_SUG_PAGE = "sug_rec_page";//推荐面板页面
    public static final String PICKUP_CONFIRM_PAGE = "pickup_confirm_page";//选择登车点页
    public static final String PRICE_CONFIRM_PAGE = "price_confirm_page";

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be read at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CurrentPage {

    }
}
