/*
 * Serializable set of page styling, a default background color plus enter and exit animation
 * resource ids, that can be sent as an Intent extra under EXTRA_THEME.
 */
package com.didi.address;

import android.graphics.Color;

import java.io.Serializable;

public class DidiAddressTheme implements Serializable {

    public static final String EXTRA_THEME = "extraTheme";


    public int defaultBackgroundColor = Color.parseColor("#f3f4f5");
    public int enterPageAnim = R.anim.poi_one_address_bottom_in;
    public int exitPageAnim = R.anim.poi_one_address_bottom_out;
}
