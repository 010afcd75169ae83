/*
 * Shows a title-less loading dialog with a transparent background and optional message text,
 * configured by its host through setContent before it is shown. The message is written to the
 * saved state and read back in onActivityCreated and onViewStateRestored. A user cancel goes to
 * the listener from setmCancelListener, and dismiss uses the state-loss-tolerant path and ignores
 * any exception.
 */
package com.didi.address.fastframe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.address.R;

/**
 * 进度条Fragment
 **/
public class ProgressDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";
    private              String mMessage;
    private              boolean mOutsideTouchable = false;

    private DialogInterface.OnCancelListener mCancelListener = null;

    /**
     * Stores the message for onCreateView and sets whether back or an outside touch can cancel the
     * dialog.
     */
    public void setContent(String message, boolean isCancelable) {
        mMessage = message;
        setCancelable(isCancelable);

        this.mMessage = message;
        setCancelable(isCancelable);
    }

    public void setmCancelListener(DialogInterface.OnCancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the message under MESSAGE so restoreSavedInstance can read it after recreation.
        outState.putString(MESSAGE, mMessage);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        restoreSavedInstance(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        restoreSavedInstance(savedInstanceState);
    }

    /**
     * A null bundle leaves the message unchanged; a bundle without the key sets it to null.
     */
    private void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString(MESSAGE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs only when the user cancels, so this listener does not fire for dismiss
        // calls from the host.
        if (mCancelListener != null) {
            // Called only when the dialog is cancelled, not when the host dismisses it after
            // the work completes.
            mCancelListener.onCancel(getDialog());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().getAttributes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (null == dialog) {
            return null;
        }
        // The title feature must be requested before content is added to the dialog's window; the
        // zero colour drawable is fully transparent, leaving only the inflated layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // A not-focusable window lets touches outside the dialog reach the activity behind; the
        // flag must be set before the view is created, since only onCreateView reads it.
        if (mOutsideTouchable) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View view = inflater.inflate(R.layout.address_search_common_loading, container);
        if (!TextUtils.isEmpty(mMessage)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_msg);
            textView.setText(mMessage);
        }

        return view;
    }

    @Override
    public void dismiss() {
        try {
            // Uses dismissAllowingStateLoss so the call does not fail once state has been saved;
            // any exception, such as from a fragment that was never shown, is swallowed.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Has an effect only if called before the dialog's view is created.
     */
    public void setOutsideTouchable(boolean mOutsideTouchable) {
        this.mOutsideTouchable = mOutsideTouchable;
    }
}
