/*
 * Stand-in for the common UI library's FreeDialog: a DialogFragment with a title, a message and a
 * row or column of buttons, built with its Builder.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FreeDialog extends DialogFragment {

    private FreeDialogParam.FreeText title;
    private CharSequence message;
    private final List<FreeDialogParam.Button> buttons = new ArrayList<>();
    private FreeDialogParam.Orientation orientation = FreeDialogParam.Orientation.HORIZONTAL;
    private FreeDialogParam.Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title.text);
            titleView.setTypeface(title.typeface);
            root.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation == FreeDialogParam.Orientation.VERTICAL
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (final FreeDialogParam.Button param : buttons) {
            Button button = new Button(context);
            button.setText(param.text);
            if (param.textColor != 0) {
                button.setTextColor(param.textColor);
            }
            button.setOnClickListener(v -> {
                if (param.listener != null) {
                    param.listener.onClick(FreeDialog.this, v);
                } else {
                    dismiss();
                }
            });
            row.addView(button);
        }
        root.addView(row);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (window != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(window.gravity);
        }
    }

    public static class Builder {
        private final FreeDialog dialog = new FreeDialog();

        public Builder(Context context) {
        }

        public Builder setCloseVisible(boolean visible) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(FreeDialogParam.FreeText title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder addButton(FreeDialogParam.Button button) {
            dialog.buttons.add(button);
            return this;
        }

        public Builder setButtonOrientation(FreeDialogParam.Orientation orientation) {
            dialog.orientation = orientation;
            return this;
        }

        public Builder setWindow(FreeDialogParam.Window window) {
            dialog.window = window;
            return this;
        }

        public FreeDialog build() {
            return dialog;
        }
    }
}
