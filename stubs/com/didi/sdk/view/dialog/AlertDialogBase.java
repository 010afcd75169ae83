/*
 * Stand-in for the common UI library's dialog base: a DialogFragment whose content is the view
 * that the subclass builds in getRootView.
 */
package com.didi.sdk.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class AlertDialogBase extends DialogFragment {

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container);
    }
}
