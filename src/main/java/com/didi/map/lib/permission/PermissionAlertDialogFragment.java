/*
 * Shows a permission prompt dialog whose texts, button callbacks, dismiss callback and outside-tap
 * behaviour all come from one DialogParams held in a field. onCreate applies the library dialog
 * style, onCreateDialog applies the outside-tap setting, onCreateView inflates the layout and
 * fills it, and onStart sizes and dims the window once it exists. The button callbacks receive the
 * fragment itself, and this code never dismisses on a click, so closing the dialog is up to the
 * caller's listeners.
 */
package com.didi.map.lib.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.map.lib.R;

/**
 * Dialog built from a DialogParams object that is only ever set by createInstance, so the fragment
 * must be created through that factory. A dialog the system recreates has no params and closes.
 */
public class PermissionAlertDialogFragment extends DialogFragment {
    public interface OnClickListener {
        /**
         * The fragment is passed so the callback can dismiss it or reach its host; the view is the
         * button that was clicked.
         */
        void onClick(DialogFragment dialogFragment, View view);
    }

    public static class DialogParams {
        public String title;
        public String content;
        public String desc;
        /**
         * Defaults to true, so a tap outside the dialog cancels it unless the caller sets false.
         */
        public boolean canceledOnTouchOutside = true;
        public String cancelText;
        public String confirmText;
        public OnClickListener cancelListener;
        public OnClickListener confirmListener;
        public DialogInterface.OnDismissListener onDismissListener;
    }

    private View mRootView;
    private TextView titleView;
    private TextView contentView;
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;

    private DialogParams dialogParams;

    public static PermissionAlertDialogFragment createInstance(DialogParams dialogParams) {
        PermissionAlertDialogFragment dialogFragment = new PermissionAlertDialogFragment();
        // Held in a plain field, not in fragment arguments, as its listeners cannot be saved: after
        // the system recreates the fragment, dialogParams is null and onCreate closes it.
        dialogFragment.dialogParams = dialogParams;
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MapPublicLibAlertDialog);
        if (dialogParams == null) {
            // The state-loss variant is used because this can run while the host is restoring its
            // saved state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Without a window there is nothing to size, so the default layout is kept.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A colour of 0 is fully transparent, which removes the default window background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is 71.2% of the screen width, truncated to whole pixels: on a 1080 px wide
        // screen, 1080 * 0.712 = 768.96 gives 768. The height wraps the content.
        window.setLayout((int) (dm.widthPixels * 0.712), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Content behind the dialog is dimmed by 40%, and the flag must be set for dimAmount to
        // take effect.
        params.dimAmount = 0.4f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.map_publib_permission_dialog_view, container, false);
        titleView = mRootView.findViewById(R.id.title);
        titleView.getPaint().setFakeBoldText(true);
        contentView = mRootView.findViewById(R.id.content);
        descView = mRootView.findViewById(R.id.desc);
        cancelView = mRootView.findViewById(R.id.cancel);
        confirmView = mRootView.findViewById(R.id.confirm);

        // Null or empty strings leave the text that the layout already defines.
        if (!TextUtils.isEmpty(dialogParams.title)) {
            titleView.setText(dialogParams.title);
        }
        if (!TextUtils.isEmpty(dialogParams.content)) {
            contentView.setText(dialogParams.content);
        }
        if (!TextUtils.isEmpty(dialogParams.desc)) {
            descView.setText(dialogParams.desc);
        }
        if (!TextUtils.isEmpty(dialogParams.cancelText)) {
            cancelView.setText(dialogParams.cancelText);
        }
        if (!TextUtils.isEmpty(dialogParams.confirmText)) {
            confirmView.setText(dialogParams.confirmText);
        }

        // A button with no listener gets no click handler from this code, so tapping it does
        // nothing here.
        if (dialogParams.cancelListener != null) {
            cancelView.setOnClickListener(view -> dialogParams.cancelListener.onClick(PermissionAlertDialogFragment.this, view));
        }
        if (dialogParams.confirmListener != null) {
            confirmView.setOnClickListener(view -> dialogParams.confirmListener.onClick(PermissionAlertDialogFragment.this, view));
        }

        return mRootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class handles the dismissal, so it sees every path that closes the
        // dialog, whether a button, an outside tap or back.
        if (dialogParams.onDismissListener != null) {
            dialogParams.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The check covers a recreated fragment, which has no params; it then keeps the platform
        // default.
        if (dialogParams != null) {
            dialog.setCanceledOnTouchOutside(dialogParams.canceledOnTouchOutside);
        }
        return dialog;
    }
}
