package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.SystemUtil;

/**
 * 版本升级对话框
 */

public class UpgradeDialog extends Dialog implements IUpgradeDialog {

    private static final String TAG = "UpgradeSDK_Dialog";

    // Views
    private TextView         titleTextView;              // 服务端标题文案
    private LinearLayout     contentRoot;
    private ProgressBar      downloadProgress;           // 使用进度条显示下载进度或者显示按钮
    private FrameLayout      progressRoot;
    private TextView         progressTextView;           // 进度文本。
    private Button           forceConfirmButton;         // 确认按钮
    private ImageView        cancelButton;               // 取消按钮

    // Variables
    private UpdateResponse mUpdateResponse;
    private Context                      mContext;
    private UpgradeDialog.DialogListener dialogListener;

    public interface DialogListener {
        void onClickConfirm(UpdateResponse updateResponse);

        void onClickIgnore();

        void onShow();

        void onDismiss();

    }

    /**
     * The context is stored for onShow's checks, for string resources and for starting the
     * install; onHide clears it.
     */
    public UpgradeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Runs on the first show(), after onInit, which is why initViews can read mUpdateResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mas_upgrade_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onInit(UpdateResponse updateResponse) {
        this.mUpdateResponse = updateResponse;
        // A forced update makes the dialog non-cancelable, so back press cannot close it.
        setCancelable(!updateResponse.isForce);
    }

    @Override
    public void onShow() {
        // Each rejected context silently skips showing; callers can detect this only through
        // isDialogShowing.
        if (mContext == null) {
            return;
        }
        // 如果传进的context是Application，则不展示dialog
        if (mContext instanceof  Application) {
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // Context有效，则展示对话框
        show();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();
    }

    @Override
    public void onBindListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Drops the context reference after dismissing; later calls that read mContext, such as
     * onProgress, need a context again.
     */
    @Override
    public void onHide() {
        this.dismiss();
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Makes the progress bar visible and hides the button before validating the value, so an
     * out-of-range value still switches the view but keeps the last text and bar position. For
     * example, 45 puts "45%" into the download_progress_tv string and sets the bar to 45.
     */
    @Override
    public void onProgress(int progress) {
        progressRoot.setVisibility(View.VISIBLE);
        forceConfirmButton.setVisibility(View.GONE);
        if (progress < 0 || progress > 100) {
            return;
        }

        String progressContent = mContext.getString(R.string.download_progress_tv, progress + "%");
        progressTextView.setText(progressContent);
        downloadProgress.setProgress(progress);
    }

    @Override
    public void showInstallBtn(boolean isForce,final String apkFilePath) {
        // Both branches wire the button to the same install action; only the else branch, a
        // non-forced update with the progress bar setting off, also closes the dialog after
        // starting the install.
        if(isForce || UpgradeConfig.isShowUpgradeDialogBarProgress){
            progressRoot.setVisibility(View.GONE);
            forceConfirmButton.setVisibility(View.VISIBLE);
            forceConfirmButton.setText(mContext.getString(R.string.go_to_install));
            forceConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.installApk(mContext, apkFilePath);
                }
            });
        }else {
            progressRoot.setVisibility(View.GONE);
            forceConfirmButton.setVisibility(View.VISIBLE);
            forceConfirmButton.setText(mContext.getString(R.string.go_to_install));
            forceConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.installApk(mContext, apkFilePath);
                    dismiss();
                }
            });
        }
    }

    /**
     * Overrides show() to size and dim the window after it is displayed, then notify the listener.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            int width;
            // The width rate is clamped and written back to UpgradeConfig: zero or below becomes
            // 0.712, 0.88 and above becomes 0.88. For example, a rate of 0.8 on a 1080-pixel-wide
            // screen gives a width of 864.
            if (UpgradeConfig.defaultDialogWidthRate <= 0) {
                UpgradeConfig.defaultDialogWidthRate = 0.712;
            } else if (UpgradeConfig.defaultDialogWidthRate >= 0.88) {
                UpgradeConfig.defaultDialogWidthRate = 0.88;
            }
            width = (int) (UpgradeConfig.defaultDialogWidthRate * SystemUtil.getScreenWidth());
            dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.dimAmount = 0.4f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(layoutParams);
            // Transparent window background lets the layout's own background and shape show
            // through.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (dialogListener != null) {
            dialogListener.onShow();
        }

    }

    /**
     * Binds views to the stored response; needs onInit to have run, or reading mUpdateResponse
     * throws.
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.tv_upgrade_title);
        titleTextView.setText(mUpdateResponse.updateTitle);

        // 设置升级文案
        contentRoot = (LinearLayout) findViewById(R.id.ll_msg_root);
        setUpgradeContent(contentRoot, mUpdateResponse.updateDesc);

        cancelButton = (ImageView) findViewById(R.id.iv_upgrade_btn_ignore);
        cancelButton.setVisibility(mUpdateResponse.isForce ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onClickIgnore();
                }
                onHide();
            }
        });

        forceConfirmButton = (Button) findViewById(R.id.btn_upgrade_one_btn);
        forceConfirmButton.setVisibility(View.VISIBLE);
        forceConfirmButton.setText(mUpdateResponse.updateBtn);
        // Confirm reports the response to the listener; the dialog stays open for forced updates
        // or when the progress bar setting is on, so download progress can be shown in it.
        forceConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onClickConfirm(mUpdateResponse);
                }
                if(!mUpdateResponse.isForce && !UpgradeConfig.isShowUpgradeDialogBarProgress) {
                    onHide();
                }
            }
        });

        progressRoot = (FrameLayout) findViewById(R.id.fl_progress);
        progressRoot.setVisibility(View.GONE);
        progressTextView = (TextView) findViewById(R.id.tv_progress);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_progress);
    }

    /**
     * The listener's onDismiss is fired only from this override of hide().
     */
    @Override
    public void hide() {
        super.hide();
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    /**
     * Fills the message area with one inflated row per description line; an empty container or an
     * empty description adds nothing.
     */
    private void setUpgradeContent(ViewGroup layoutContainer, String upgradeContent) {
        if (layoutContainer == null) {
            return;
        }
        if (TextUtils.isEmpty(upgradeContent)) {
            return;
        }
        // The character class splits on a literal "|". For example, "a|b|c|d" gives four parts,
        // and the loop adds rows only for "a", "b" and "c".
        String[] contents = upgradeContent.split("[|]");
        int length = contents.length;
        View itemView;
        TextView contentTextView;

        for (int i = 0; i < length; i++) {
            if (i > 2) {// 只显示前3条
                break;
            }

            LayoutInflater inflater = LayoutInflater.from(layoutContainer.getContext());
            itemView = inflater.inflate(R.layout.layout_mas_upgrade_msg_item, null);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_upgrade_msg);
            contentTextView.setText(contents[i]);

            layoutContainer.addView(itemView);
        }
    }

}
