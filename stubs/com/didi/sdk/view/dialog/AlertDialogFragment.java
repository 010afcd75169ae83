/*
 * Stand-in for the common UI library's alert dialog: a DialogFragment with an optional icon,
 * title and message and up to three buttons (positive, negative, neutral), each of which runs its
 * listener or, with none, closes the dialog.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {

    public interface OnClickListener {
        void onClick(AlertDialogFragment dialogFragment, View v);
    }

    private Context mContext;
    private AlertController.IconType mIconType;
    private int mIconRes;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private final CharSequence[] mButtonText = new CharSequence[3];
    private final OnClickListener[] mButtonListener = new OnClickListener[3];
    private int mDefaultButton = -1;
    private int mDefaultButtonColor;
    private boolean mCloseVisible;

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public AlertController.IconType getIconType() {
        return mIconType;
    }

    /** The button's text; 0 positive, 1 negative, 2 neutral. */
    public CharSequence getButtonText(int which) {
        return mButtonText[which];
    }

    /** Presses a button as the user would; false when the dialog has no such button. */
    public boolean performButtonClick(int which) {
        if (mButtonText[which] == null) {
            return false;
        }
        if (mButtonListener[which] != null) {
            mButtonListener[which].onClick(this, getView());
        } else {
            dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (mIconType != null || mIconRes != 0) {
            TextView icon = new TextView(context);
            icon.setText(mIconType == AlertController.IconType.INFO ? "!" : "\u2713");
            icon.setTextColor(mIconType == AlertController.IconType.INFO ? Color.rgb(0xFC, 0x90, 0x1E) : Color.rgb(0x2E, 0x9E, 0x4F));
            icon.setTextSize(28);
            root.addView(icon);
        }
        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            root.addView(title);
        }
        if (mMessage != null) {
            TextView message = new TextView(context);
            message.setText(mMessage);
            message.setTextColor(Color.DKGRAY);
            root.addView(message);
        }
        for (int i = 0; i < 3; i++) {
            if (mButtonText[i] == null) {
                continue;
            }
            final int which = i;
            Button button = new Button(context);
            button.setText(mButtonText[i]);
            if (i == mDefaultButton && mDefaultButtonColor != 0) {
                button.setTextColor(context.getResources().getColor(mDefaultButtonColor, null));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performButtonClick(which);
                }
            });
            root.addView(button);
        }
        return root;
    }

    public static class Builder {

        private final AlertDialogFragment mFragment = new AlertDialogFragment();

        public Builder(Context context) {
            mFragment.mContext = context;
        }

        private CharSequence text(int resId) {
            return mFragment.mContext.getResources().getString(resId);
        }

        public Builder setIcon(AlertController.IconType type) {
            mFragment.mIconType = type;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            mFragment.mIconRes = drawableRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mFragment.mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mFragment.setCancelable(cancelable);
            return this;
        }

        /** Without an icon (clears a type or drawable set before). */
        public Builder setIconVisible(boolean visible) {
            if (!visible) {
                mFragment.mIconType = null;
                mFragment.mIconRes = 0;
            }
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            mFragment.mCloseVisible = visible;
            return this;
        }

        public Builder setDefaultButtonTxtColor(int colorRes) {
            mFragment.mDefaultButtonColor = colorRes;
            return this;
        }

        private Builder button(int which, CharSequence text, OnClickListener listener) {
            mFragment.mButtonText[which] = text;
            mFragment.mButtonListener[which] = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            return button(0, text, listener);
        }

        public Builder setPositiveButton(int textRes, OnClickListener listener) {
            return button(0, text(textRes), listener);
        }

        public Builder setPositiveButton(CharSequence text) {
            return button(0, text, null);
        }

        public Builder setPositiveButton(int textRes) {
            return button(0, text(textRes), null);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            return button(1, text, listener);
        }

        public Builder setNegativeButton(int textRes, OnClickListener listener) {
            return button(1, text(textRes), listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            return button(2, text, listener);
        }

        public Builder setNeutralButton(int textRes, OnClickListener listener) {
            return button(2, text(textRes), listener);
        }

        public Builder setNeutralButton(int textRes) {
            return button(2, text(textRes), null);
        }

        public Builder setPositiveButtonDefault() {
            mFragment.mDefaultButton = 0;
            return this;
        }

        public Builder setNegativeButtonDefault() {
            mFragment.mDefaultButton = 1;
            return this;
        }

        public Builder setNeutralButtonDefault() {
            mFragment.mDefaultButton = 2;
            return this;
        }

        public AlertDialogFragment create() {
            return mFragment;
        }
    }
}
