/*
 * Describes a title bar's text, theme and action, parsed from JSON and passed between Android
 * components as a Parcelable; checkRequiredFields accepts only some of the declared constants.
 */
package com.didi.sdk.map.web.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TitleInfo implements Parcelable {

    public static final int THEME_TRANSPARENT = 0;
    public static final int THEME_WHITE = 1;
    public static final int THEME_DARK = 2;

    /**
     * Source-only marker annotations placed on the theme and action fields; they list no values
     * and check nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleTheme {
    }

    public static final int ACTION_NONE = 0;
    public static final int ACTION_REPORT_ERROR = 1;
    public static final int ACTION_GALLERY_LIST = 2;
    public static final int ACTION_SEARCH = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleAction {
    }

    @SerializedName("text")
    public String text;

    @SerializedName("theme")
    @TitleTheme
    public int theme;

    @SerializedName("action")
    @TitleAction
    public int action;

    public TitleInfo() {
    }

    @Override
    public String toString() {
        return "{"
                + "text=" + text
                + " theme=" + theme
                + " action=" + action
                + "}";
    }

    /**
     * Requires non-null text, a white or dark theme, and an action of none, report error or
     * gallery list. For example, theme 0 (transparent) or action 3 (search) makes it return false
     * even though those constants exist.
     */
    public boolean checkRequiredFields() {
        if (text != null &&
                (theme == THEME_WHITE || theme == THEME_DARK) &&
                (action == ACTION_NONE || action == ACTION_REPORT_ERROR || action == ACTION_GALLERY_LIST)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes in the order text, theme, action; the Parcel constructor reads in the same order, and
     * changing one without the other mixes up the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(theme);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TitleInfo(Parcel in) {
        text = in.readString();
        theme = in.readInt();
        action = in.readInt();
    }

    /**
     * The Parcelable factory Android uses to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<TitleInfo> CREATOR = new Creator<TitleInfo>() {
        @Override
        public TitleInfo createFromParcel(Parcel in) {
            return new TitleInfo(in);
        }

        @Override
        public TitleInfo[] newArray(int size) {
            return new TitleInfo[size];
        }
    };
}
