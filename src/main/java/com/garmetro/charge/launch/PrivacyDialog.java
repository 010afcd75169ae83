package com.garmetro.charge.launch;

import android.app.Activity;
import android.view.View;

import com.garmetro.charge.databinding.DialogPrivacyBinding;
import com.garmetro.charge.interfaces.IDialogListener;
import com.garmetro.charge.widget.BaseDialog;

/**
 * The consent dialog: a scrolling text, a link line that opens the full document, and the agree and
 * disagree buttons. Either button closes the dialog before the listener hears the answer.
 */
public class PrivacyDialog extends BaseDialog {

    /** Opens the full document behind the link line. */
    public interface LinkJump {
        void jump();
    }

    private final DialogPrivacyBinding mBinding;
    private final IDialogListener mListener;

    /**
     * A null msg leaves the layout's own text. Both buttons start with empty labels until
     * setSubmitText and setCancelText give them one.
     */
    public PrivacyDialog(Activity activity, CharSequence msg, IDialogListener listener) {
        super(activity);
        mListener = listener;
        mBinding = DialogPrivacyBinding.inflate(getLayoutInflater());
        setView(mBinding.getRoot());
        if (msg != null) {
            mBinding.content.setText(msg);
        }
        // With no listener, a tap only closes the dialog.
        setPositiveButton("", v -> {
            dismiss();
            if (mListener != null) {
                mListener.submit();
            }
        });
        setNegativeButton("", v -> {
            dismiss();
            if (mListener != null) {
                mListener.cancel();
            }
        });
    }

    /**
     * Calling again replaces the earlier handler, and null removes it, so the link line stops
     * reacting to taps.
     */
    public void setLinkJump(LinkJump linkJump) {
        mBinding.linkHint.setOnClickListener(linkJump == null ? null : (View v) -> linkJump.jump());
    }

    public void setMsg(CharSequence msg) {
        mBinding.content.setText(msg);
    }

    public void setDesp(CharSequence desp) {
        mBinding.linkHint.setText(desp);
    }

    public void setSubmitText(CharSequence text) {
        // Replaces the empty label the constructor set.
        mBtnPositive.setText(text);
    }

    public void setCancelText(CharSequence text) {
        mBtnNagetive.setText(text);
    }
}
