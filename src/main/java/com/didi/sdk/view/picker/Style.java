/*
 * Holds per-column display settings for a picker, filled in through a fluent Builder. Array fields
 * stay null and int fields stay -1 until a setter assigns them.
 */
package com.didi.sdk.view.picker;

public class Style {
    /**
     * This is kept apart from weight, and the argument type picks the setWeight overload that
     * fills one of them: setWeight(2, 1, 1) sets weight, while setWeight(2f, 1f, 1f) sets
     * weightFloat.
     */
    public  float[] weightFloat;
    public  int[]   weight;
    public  float[] offsetX;
    public  String[] suffix;
    public  String[] suffixScope;
    public  int     textColor       = -1;
    public  int     lineColor       = -1;
    public  int     backgroundResource = -1;
    public  int     paddingTop      = -1;
    public  int     paddingBottom   = -1;

    public static class Builder {
        private Style mStyle;
        public Builder() {
            mStyle = new Style();
        }

        public Builder setWeight(float... weight) {
            // An array passed in is stored as is, so later changes to it show in the Style.
            mStyle.weightFloat = weight;
            return this;
        }

        public Builder setWeight(int... weight) {
            mStyle.weight = weight;
            return this;
        }

        public Builder setOffsetX(float... offsetX) {
            mStyle.offsetX = offsetX;
            return this;
        }

        public Builder setSuffix(String... suffix) {
            mStyle.suffix = suffix;
            return this;
        }

        public Builder setSuffixScope(String... suffixScope) {
            mStyle.suffixScope = suffixScope;
            return this;
        }

        public Builder setTextColor(int textColor){
            mStyle.textColor = textColor;
            return this;
        }

        public Builder setLineColor(int lineColor){
            mStyle.lineColor = lineColor;
            return this;
        }

        public Builder setBackgroundResource(int res){
            mStyle.backgroundResource = res;
            return this;
        }

        public Builder setPaddingVertical(int top, int bottom){
            mStyle.paddingTop = top;
            mStyle.paddingBottom = bottom;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build also change any Style
         * already returned.
         */
        public Style build() {
            return mStyle;
        }
    }
}
