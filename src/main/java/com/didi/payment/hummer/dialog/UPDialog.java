/*
 * Shows a confirm dialog for a Hummer JS caller and reports the tapped choice back through a
 * JSCallback as a string code: "1" for confirm, "2" for cancel, "3" for the link. The dialog is a
 * UPDialogFragment, so it appears only when the stored context is a FragmentActivity. Otherwise a
 * warning is logged and the callback is never called.
 */
package com.didi.payment.hummer.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.utils.PayLogUtils;

import java.lang.ref.WeakReference;

public class UPDialog {

    private static final String MODULE = "UPDialogManager";

    /**
     * Static, so every UPDialog shares it, and dialogs open on the context given to the most
     * recently constructed instance. The weak reference lets that activity be collected.
     */
    private static WeakReference<Context> sContext;

    // 以弱引用保存外部传进来的 context
    public UPDialog(Context context) {
        sContext = new WeakReference<Context>(context);
    }

    public void dialog(String title, String subtitle, String cancelText, String confirmText, JSCallback jsCallback) {
        // An empty link text makes UPDialogFragment hide the link view, leaving only the two
        // buttons.
        dialogWithLink(title, subtitle, "", cancelText, confirmText, jsCallback);
    }

    /**
     * 共通弹框，需传入 JSCallback 参数
     *
     * @param title 标题
     * @param subtitle 副标题
     * @param linkText 弹框中间多出一个链接文案
     * @param cancelText 左边取消
     * @param confirmText 右边确认
     * @param jsCallback 回调
     */
    public void dialogWithLink(String title, String subtitle, String linkText, String cancelText, String confirmText, final JSCallback jsCallback) {
        // 此处集成的共通弹框是 Fragment 的弹窗，所以这里一定需要 FragmentActivity
        // sContext 中保存的是外部传进来的 context
        if (sContext != null && sContext.get() != null && sContext.get() instanceof FragmentActivity) {
            PayLogUtils.i("HummerBase", MODULE, "dialog, title: " + title + ", subtitle: " + subtitle + ", cancelText: " + cancelText + ", confirmText: " + confirmText);

            final UPDialogFragment commonDialogFragment = new UPDialogFragment();
            commonDialogFragment.setThreeBtn(title, subtitle, linkText, cancelText, confirmText, new UPDialogFragment.OnClickLink() {
                // The link tap reports "3" but leaves the dialog open, unlike the two buttons
                // below, which dismiss it after calling back.
                @Override
                public void OnClick() {
                    // 点击链接 jsCallback 回调 3
                    jsCallback.call("3");
                }
            }, new UPDialogFragment.OnClickLeft() {
                @Override
                public void OnClick() {
                    jsCallback.call("2");
                    commonDialogFragment.dismiss();
                }
            }, new UPDialogFragment.OnClickRight() {
                @Override
                public void OnClick() {
                    jsCallback.call("1");
                    commonDialogFragment.dismiss();
                }
            });

            // The cast holds because the instanceof check above passed.
            commonDialogFragment.show(((FragmentActivity)sContext.get()).getSupportFragmentManager(), "UPDialog.dialog");
        } else {
            PayLogUtils.w("HummerBase", MODULE, "dialog failed, sContext not valid.");
        }
    }
}
