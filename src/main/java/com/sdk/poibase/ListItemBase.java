/*
 * Lets each list item report the layout resource ids it uses, standard and V6.
 */
package com.sdk.poibase;

/**
 *  ItemView基类
 */
public interface ListItemBase {
    int getLayoutId();
    int getLayoutIdForV6();
}
