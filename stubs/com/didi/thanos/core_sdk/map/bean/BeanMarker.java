/*
 * Stand-in for the Thanos engine (package com.didi.thanos.core_sdk.map.bean has no first-commit source): written from the app's callers.
 */
package com.didi.thanos.core_sdk.map.bean;

/**
 * A marker of a Weex map page: where it stands and how its bubble looks (sizes in page units).
 */
public class BeanMarker {
    public double latitude;
    public double longitude;
    public String title;
    public String bgIcon;
    public String bgColor;
    public int borderRadius;
    public String thumbIcon;
    public float width;
    public float height;
    public float thumbWidth;
    public float thumbHeight;
    public String textColor;
    public String textAlign;
    public String textEllipsize;
    public BeanInset titleInset = new BeanInset();
    public BeanInset thumbIconInset = new BeanInset();

    /** The bubble over a marker: its text and how it looks (sizes in page units). */
    public static class BeanCallout {
        public String title;
        public String color;
        public float fontSize;
        public String bgColor;
        public int borderRadius;
        public int padding;
        public String textAlign;
    }

    public static class BeanInset {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }
}
