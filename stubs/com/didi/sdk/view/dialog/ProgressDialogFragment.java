/*
 * Stand-in for the common UI library's progress dialog: a DialogFragment with a spinner and a
 * message.
 */
package com.didi.sdk.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private String message;
    private int indeterminateDrawable;

    public void setContent(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    public void setIndeterminateDrawable(int drawableRes) {
        this.indeterminateDrawable = drawableRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        ProgressBar bar = new ProgressBar(inflater.getContext());
        if (indeterminateDrawable != 0) {
            bar.setIndeterminateDrawable(inflater.getContext().getResources().getDrawable(indeterminateDrawable));
        }
        root.addView(bar);
        TextView text = new TextView(inflater.getContext());
        text.setText(message);
        root.addView(text);
        return root;
    }
}
