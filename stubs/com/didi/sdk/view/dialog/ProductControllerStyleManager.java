/*
 * Stand-in for the common UI library's per-product theme: the app's theme has no special toast
 * style, and toasts show up to two lines.
 */
package com.didi.sdk.view.dialog;

public class ProductControllerStyleManager {

    private static final ProductControllerStyleManager INSTANCE = new ProductControllerStyleManager();

    private final ProductThemeStyle themeStyle = new ProductThemeStyle();

    public static ProductControllerStyleManager getInstance() {
        return INSTANCE;
    }

    public ProductThemeStyle getProductThemeStyle() {
        return themeStyle;
    }

    public static class ProductThemeStyle {

        /** The product's toast style; none here. */
        public Object getToastStyle() {
            return null;
        }

        public int getMaxToastContentLines() {
            return 2;
        }

        /** The pickers' header: this app's theme is not a global product's. */
        public com.didi.sdk.view.TimePickerMode getTimePickerMode() {
            return com.didi.sdk.view.TimePickerMode.Normal;
        }
    }
}
