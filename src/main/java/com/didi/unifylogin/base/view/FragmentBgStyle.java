package com.didi.unifylogin.base.view;

/**
 * Background of a login page: the home style with the logo, or the plain info style.
 */
public enum FragmentBgStyle {
    /**
     * Home style with the logo; pages that show information use INFO_STYLE.
     */
    LOGIN_STYLE,
    INFO_STYLE
}
