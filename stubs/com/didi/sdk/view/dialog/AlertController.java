/*
 * Stand-in for the common UI library's alert helper: the icon kinds an AlertDialogFragment shows.
 */
package com.didi.sdk.view.dialog;

public class AlertController {

    public enum IconType {
        INFO,
        RIGHT,
        WHITECORRECT
    }
}
