/*
 * Builds an MDialog with a dimmed background and a content view holding a cancel button and an OK
 * button. The setters record text and listeners and return the builder typed as T, so subclasses
 * keep their own type while chaining. build() then creates the dialog, inflates the content and
 * attaches the dismiss listener. The button handlers read the builder's fields at click time and
 * close the dialog held in mDialog, which build() replaces each time it runs.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;

/**
 * T is the concrete builder subclass; each setter casts this to T so that chained calls keep
 * returning the subclass.
 */
public class MDialogBuilder<T extends MDialogBuilder> {
    private Context mContext;
    private String mOkText;
    private String mCancelText;
    private View.OnClickListener mOkButtonClickListener;

    /**
     * Both flags start true; when one is false, the matching button is set to GONE instead of
     * being wired.
     */
    private boolean mAddOkBtn = true;
    private boolean mAddCancelBtn = true;
    private DialogInterface.OnDismissListener mOnBottomDialogDismissListener;

    protected MDialog mDialog;

    public MDialogBuilder(Context context) {
        this.mContext = context;
    }

    public T setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        return (T) this;
    }


    public T setOkText(String okText) {
        this.mOkText = okText;
        return (T) this;
    }


    public T setDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnBottomDialogDismissListener = listener;
        return (T) this;
    }

    public T setOkButtonListener(View.OnClickListener listener) {
        this.mOkButtonClickListener = listener;
        return (T) this;
    }

    public MDialog build () {
        mDialog = new MDialog(mContext);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 0.4 dims the content behind the dialog to 40% black, and FLAG_DIM_BEHIND is added so
            // that the amount takes effect.
            lp.dimAmount = 0.4f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }


        // Clears any views already in the root before the freshly inflated content is added.
        mDialog.getRootView().removeAllViews();
        // Must run after mDialog is assigned, because inflation uses mDialog.getRootView() as the
        // parent for layout params.
        View dialogView = initDialogView();
        if (dialogView != null) {
            mDialog.addContentView(dialogView);
        }

        // The listener is only set when one was supplied, so otherwise the dialog's own default is
        // left in place.
        if (mOnBottomDialogDismissListener != null) {
            mDialog.setOnDismissListener(mOnBottomDialogDismissListener);
        }

        return mDialog;
    }

    private View initDialogView() {
        View dialogView = null;

        // With a null context no view is inflated, and build() adds no content.
        if (null != mContext) {
            // Inflated with attachToRoot set to false so that build() can attach it itself through
            // addContentView.
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.selfdriving_custom_dialog_view,
                    mDialog.getRootView(), false);
            TextView txtCancel = dialogView.findViewById(R.id.m_dialog_cancel);
            if (mAddCancelBtn) {
                txtCancel.setVisibility(View.VISIBLE);
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
                // An empty or null text keeps the label that the layout defines.
                if (!TextUtils.isEmpty(mCancelText)) {
                    txtCancel.setText(mCancelText);
                }
            } else {
                txtCancel.setVisibility(View.GONE);
            }

            TextView txtOk = dialogView.findViewById(R.id.m_dialog_ok);
            if (mAddOkBtn) {
                txtOk.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mOkText)) {
                    txtOk.setText(mOkText);
                }

                txtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog == null) {
                            return;
                        }
                        // The caller's listener runs before dismissal, so it still sees the dialog
                        // showing; the dialog closes whether or not a listener was set.
                        if (mOkButtonClickListener != null) {
                            mOkButtonClickListener.onClick(v);
                        }
                        mDialog.dismiss();
                    }
                });
            } else {
                txtOk.setVisibility(View.GONE);
            }
        }

        return dialogView;
    }
}
