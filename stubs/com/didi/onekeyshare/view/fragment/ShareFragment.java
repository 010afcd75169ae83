/*
 * Stand-in for the share SDK's share panel: a bottom dialog with one button a channel; a tap shares
 * through ShareBuilder and closes the panel.
 */
package com.didi.onekeyshare.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends DialogFragment {

    public interface OnPlatformClickListener {
        void onClick(OneKeyShareInfo info);
    }

    private final List<OneKeyShareInfo> mInfos = new ArrayList<>();
    private ICallback.IPlatformShareCallback mCallback;
    private OnPlatformClickListener mPlatformClickListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setShareInfos(List<OneKeyShareInfo> infos, ICallback.IPlatformShareCallback callback) {
        mInfos.clear();
        if (infos != null) {
            mInfos.addAll(infos);
        }
        mCallback = callback;
    }

    public List<OneKeyShareInfo> getShareInfos() {
        return new ArrayList<>(mInfos);
    }

    public void setPlatformClickListener(OnPlatformClickListener listener) {
        mPlatformClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        for (OneKeyShareInfo info : mInfos) {
            Button button = new Button(requireContext());
            button.setText(info.platform.label());
            button.setTag(info.platform);
            button.setOnClickListener(v -> {
                if (mPlatformClickListener != null) {
                    mPlatformClickListener.onClick(info);
                }
                ShareBuilder.shareToPlatform(requireActivity(), info, mCallback);
                dismissAllowingStateLoss();
            });
            panel.addView(button);
        }
        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancel(null);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
