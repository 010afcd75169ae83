/*
 * Stand-in for the host SDK's common dialog: its button layouts and listener.
 */
package com.didi.sdk.login.view;

public class CommonDialog {

    public enum ButtonType {
        ONE, TWO
    }

    public interface CommonDialogListener {
        void submit();

        void cancel();
    }
}
