package com.didi.nav.sdk.common.widget.skin;

/**
 * Implemented by views that restyle themselves from a SkinProvider's values.
 */
public interface Skinable {

    /**
     * Applies the given skin to this component.
     *
     * @param mSkinProvider skin provider to apply
     */
    void onSkin(SkinProvider mSkinProvider);

}
