package com.garmetro.charge.interfaces;

/**
 * The two answers of a consent dialog.
 */
public interface IDialogListener {

    /**
     * Called when the user agrees; cancel() is called when the user refuses.
     */
    void submit();

    void cancel();
}
