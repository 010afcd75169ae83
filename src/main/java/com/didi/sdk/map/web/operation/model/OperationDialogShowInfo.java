/*
 * Describes a dialog to show. Gson fills it from the JSON keys named in @SerializedName: an id, an
 * integer type and a nested data block of texts, an icon URL and visibility flags.
 * checkRequiredFields accepts the object only when id is non-empty, type is one of the four
 * declared constants and data is present. OperationBaseDialog.showDialog checks only that data is
 * non-null and does not look at id or type, so those rules hold only where this method is called.
 */
package com.didi.sdk.map.web.operation.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OperationDialogShowInfo {

    /**
     * These are the only type values checkRequiredFields accepts. Any other integer is rejected,
     * including 0, which the int keeps when the "type" key is missing from the JSON.
     */
    public static final int TYPE_OPERATION_DIALOG_ALERT = 1;
    public static final int TYPE_OPERATION_DIALOG_AUTO = 2;
    public static final int TYPE_OPERATION_DIALOG_CLICK = 3;
    public static final int TYPE_OPERATION_DIALOG_PIC = 4;

    @SerializedName("id")
    public String id;   // required

    @SerializedName("type")
    public int type;    // required

    @SerializedName("data")
    public OperationDialogData data;    // required

    /**
     * Returns false at the first failed rule, checked in the order id, type, data. For example
     * {id:"a", type:5, data:{...}} fails on type before data is looked at, and {id:"a", type:2}
     * fails on data.
     */
    public boolean checkRequiredFields() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank id fails.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (type!=TYPE_OPERATION_DIALOG_ALERT
                && type!=TYPE_OPERATION_DIALOG_AUTO
                && type!=TYPE_OPERATION_DIALOG_CLICK
                && type!=TYPE_OPERATION_DIALOG_PIC) {
            return false;
        }
        if (data == null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Nested data is printed through its own toString, and a null data prints as "null".
        return "OperationDialogShowInfo{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * Display content only; none of these fields is required. The dialog classes test each string
     * with TextUtils.isEmpty before using it. A boolean whose key is absent stays false, so in the
     * auto and click dialogs a payload without "btn_ok_visible" hides the ok button.
     */
    public static class OperationDialogData {

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("award")
        public String award;

        @SerializedName("icon_url")
        public String icon_url;

        @SerializedName("icon_background_visible")
        public boolean icon_background_visible;

        @SerializedName("icon_background_anim")
        public boolean icon_background_anim;

        @SerializedName("btn_ok_visible")
        public boolean btn_ok_visible;

        @SerializedName("btn_ok_text")
        public String btn_ok_text;

        @SerializedName("btn_deny_visible")
        public boolean btn_deny_visible;

        @SerializedName("btn_deny_text")
        public String btn_deny_text;

        @SerializedName("btn_cancel_visible")
        public boolean btn_cancel_visible;

        @SerializedName("btn_cancel_text")
        public String btn_cancel_text;

        @SerializedName("btn_hint")
        public String btn_hint;

        @SerializedName("bottom_text")
        public String bottom_text;

        @Override
        public String toString() {
            return "OperationDialogData{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", award='" + award + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", icon_background_visible=" + icon_background_visible +
                    ", icon_background_anim=" + icon_background_anim +
                    ", btn_ok_visible=" + btn_ok_visible +
                    ", btn_ok_text='" + btn_ok_text + '\'' +
                    ", btn_deny_visible=" + btn_deny_visible +
                    ", btn_deny_text='" + btn_deny_text + '\'' +
                    ", btn_cancel_visible=" + btn_cancel_visible +
                    ", btn_cancel_text='" + btn_cancel_text + '\'' +
                    ", btn_hint='" + btn_hint + '\'' +
                    ", bottom_text='" + bottom_text + '\'' +
                    '}';
        }
    }
}
