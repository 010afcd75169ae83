/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source): written from the app's callers.
 */
package com.youth.bannerpuhui.config;

/** The indicator's state (page count, current page) and look (dot widths, spacing, margins). */
public class IndicatorConfig {

    /** Where the indicator sits along the banner's bottom edge. */
    public interface Direction {
        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
    }

    /** Margins of the indicator inside the banner, in px. */
    public static class Margins {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
    }

    private int indicatorSize;
    private int currentPosition;
    private int normalWidth;
    private int selectedWidth;
    private int indicatorSpace;
    private Margins margins = new Margins();
    /** The bar colours of the other pages and of the current one. */
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;

    public int getNormalColor() {
        return normalColor;
    }

    public IndicatorConfig setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public IndicatorConfig setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public IndicatorConfig setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IndicatorConfig setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public IndicatorConfig setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
        return this;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public IndicatorConfig setSelectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
        return this;
    }

    public int getIndicatorSpace() {
        return indicatorSpace;
    }

    public IndicatorConfig setIndicatorSpace(int indicatorSpace) {
        this.indicatorSpace = indicatorSpace;
        return this;
    }

    public Margins getMargins() {
        return margins;
    }

    public IndicatorConfig setMargins(Margins margins) {
        this.margins = margins == null ? new Margins() : margins;
        return this;
    }
}
