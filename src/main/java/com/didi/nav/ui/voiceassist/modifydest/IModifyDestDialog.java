/*
 * Declares a dialog created on an activity, given a title, text and seconds, updated per tick and
 * by theme, with confirm and cancel callbacks.
 */
package com.didi.nav.ui.voiceassist.modifydest;

import android.app.Activity;

public interface IModifyDestDialog {

    void create(Activity activity);

    void setContent(String title, String context, int second);

    void updateView(boolean isDark);

    void onTick(int second);


    void dismiss();

    public abstract interface ModifyDestClickListener {
        void onConfirm();

        void onCancel(boolean fromClick);
    }
}
