/*
 * Stand-in for the host SDK's common dialog: its button layouts, icons and listener.
 */
package com.didi.sdk.login.view;

public class CommonDialog {

    public enum ButtonType {
        ONE, TWO
    }

    public enum IconType {
        INFO, RIGHT
    }

    public interface CommonDialogListener {
        void submit();

        void cancel();

        /** The only button of a one-button dialog. */
        default void submitOnly() {
        }

        default void firstClick() {
        }

        default void secondClick() {
        }

        default void thirdClick() {
        }
    }
}
