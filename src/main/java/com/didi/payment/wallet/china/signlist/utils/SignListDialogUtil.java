/*
 * Static helpers that each build a new CommonDialogFragment, set one or two buttons with a title,
 * an optional body and labels mostly from string resources, and show it on the activity's support
 * fragment manager under a fixed tag. Every button first dismisses its own fragment, captured as a
 * final local, and then runs the optional caller action, so a null callback leaves that button as
 * a plain close button. No state is kept between calls, so each call shows a separate dialog.
 * show() commits a fragment transaction, so calling these after the activity has saved its state
 * throws IllegalStateException.
 */
package com.didi.payment.wallet.china.signlist.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.fragment.CommonDialogFragment;
import com.didi.sdk.view.dialog.AlertController;

public class SignListDialogUtil {

    //提示
    public static void showNormalDialog(final FragmentActivity activity, String rightText) {
        // The single text goes into the title slot and the body is left empty; the button is
        // labelled with pay_base_i_know.
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(rightText, "", activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }
    public static void showNormalDialog(final FragmentActivity activity,String title, String rightText) {
        // Same as the one-text form, but rightText becomes the body under the title.
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(title, rightText, activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }
	public static void showNormalDialog(final FragmentActivity activity, String text, AlertController.IconType type) {
		// The icon type only picks the button label: WHITECORRECT gives pay_base_i_know, and any
		// other value, including null, gives pay_base_confirm.
		String rightText = activity.getString(type == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm);

		final CommonDialogFragment dialogFragment = new CommonDialogFragment();
		dialogFragment.setOneBtn(text, "", rightText, new CommonDialogFragment.OnClickBtn() {
			@Override
			public void OnClick() {
				dialogFragment.dismiss();
			}
		});
		dialogFragment.show(activity.getSupportFragmentManager(), "showNormalDialog");
	}
    //显示带按钮的提示
    public static void showOneBtnDialog(final FragmentActivity activity,String title, String rightText, final PayChinaDialog.OkCallback okCallback) {
        // The label follows the callback: with no callback the button reads pay_base_i_know, and
        // with a callback it reads pay_base_confirm.
        String rightStr = activity.getResources().getString(okCallback == null ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(title, rightText, rightStr, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null) {
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "showOneBtnDialog");
    }
	public static void showOneBtnDialog(final FragmentActivity activity,String title, final PayChinaDialog.OkCallback okCallback) {
		// Title-only form of the method above, with the same label choice and an empty body.
		String rightStr = activity.getResources().getString(okCallback == null ? R.string.pay_base_i_know : R.string.pay_base_confirm);
		final CommonDialogFragment dialogFragment = new CommonDialogFragment();
		dialogFragment.setOneBtn(title, "", rightStr, new CommonDialogFragment.OnClickBtn() {
			@Override
			public void OnClick() {
				dialogFragment.dismiss();
				if (okCallback != null) {
					okCallback.onOk();
				}
			}
		});
		dialogFragment.show(activity.getSupportFragmentManager(), "showOneBtnDialog");
	}
    //双按钮提示
    public static void showTwoBtnDialog(final FragmentActivity activity,String title, String rightText, String leftStr, String rightStr,final PayChinaDialog.OkCallback okCallback){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // A null or empty leftStr or rightStr falls back to pay_base_cancel or pay_base_confirm,
        // so callers pass only the labels they want to change; e.g. leftStr "" and rightStr "Go"
        // give the buttons cancel and Go.
        dialogFragment.setTwoBtn(title, rightText, TextUtils.isEmpty(leftStr)?activity.getResources().getString(R.string.pay_base_cancel):leftStr, TextUtils.isEmpty(rightStr)?activity.getResources().getString(R.string.pay_base_confirm):rightStr, new CommonDialogFragment.OnClickLeft(){
            @Override public void OnClick() {
                // The left button only closes; okCallback is never run from it.
                dialogFragment.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight(){
            @Override
            public void OnClick()
            {
                dialogFragment.dismiss();
                if(okCallback != null){
                    okCallback.onOk();
                }
            }
        });
        // Several helpers here, namely this one, retry, unsign and unsign-failed, share the
        // "RetryDialog" tag, so a lookup by that tag cannot tell these dialogs apart.
        dialogFragment.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    //重试
    public static void showRetryDialog(final FragmentActivity activity,String rightText, final PayChinaDialog.OkCallback okCallback) {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // The message fills the title slot; the left button closes and the right one, labelled
        // retry, runs okCallback.
        dialogFragment.setTwoBtn(rightText, "", activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null) {
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "RetryDialog");
    }
    //解绑
    public static void showCancelSignDialog(final FragmentActivity activity, String title, String content, final PayChinaDialog.OkCallback okCallback) {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // okCallback runs only from the confirm button; cancel just dismisses, so the caller's
        // action needs an explicit confirmation.
        dialogFragment.setTwoBtn(title, content, activity.getString(R.string.pay_base_cancel), activity.getString(R.string.pay_base_confirm), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null) {
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    public static void showCancelSignFailedDialog(final FragmentActivity activity, String title, int unSignType, final PayChinaDialog.OkCallback okCallback) {
        // A caller-supplied title is kept; only a null or empty title is replaced, with unSignType
        // 2 choosing wallet_dialog_cancel_bind_failed and any other value, e.g. 1, choosing
        // wallet_dialog_cancel_sign_failed.
        if (TextUtils.isEmpty(title)){
            if (unSignType == 2){
                title = activity.getString(R.string.wallet_dialog_cancel_bind_failed);
            }else {
                title = activity.getString(R.string.wallet_dialog_cancel_sign_failed);
            }
        }

        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTwoBtn(title, "", activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null) {
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "RetryDialog");
    }
    public static void showRetryPollDialog(final FragmentActivity activity,String title, String left, final PayChinaDialog.OkCallback okCallback) {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // The left argument becomes the body text; the button labels always come from wallet_close
        // and wallet_refresh_result, and only refresh runs okCallback.
        dialogFragment.setTwoBtn(title, left, activity.getString(R.string.wallet_close), activity.getString(R.string.wallet_refresh_result), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void OnClick() {
            	dialogFragment.dismiss();
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void OnClick() {
				dialogFragment.dismiss();
				if (okCallback != null) {
					okCallback.onOk();
				}
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "RetryPollDialog");
    }
    public static void showAlipayNotInstallDialog(final FragmentActivity activity,String title, final String downLoadUrl) {
    	final CommonDialogFragment dialogFragment = new CommonDialogFragment();
    	dialogFragment.setTwoBtn(title, "", activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_to_download), new CommonDialogFragment.OnClickLeft() {
    		@Override
    		public void OnClick() {
    			dialogFragment.dismiss();
    		}
    	}, new CommonDialogFragment.OnClickRight() {
    		@Override
    		public void OnClick() {
    			dialogFragment.dismiss();
    			// The URL is opened with an ACTION_VIEW intent, so whichever installed app handles
    			// the URI opens it; startActivity throws ActivityNotFoundException when none can,
    			// and nothing here catches it.
    			Uri uri = Uri.parse(downLoadUrl);
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			activity.startActivity(it);
    		}
    	});
    	dialogFragment.show(activity.getSupportFragmentManager(), "AlipayNotInstallDialog");
    }
    public static void showInsuranceDialog(final FragmentActivity activity, final PayChinaDialog.Callback callback) {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // The title and both labels come from resources, so this helper takes no text from the
        // caller.
        dialogFragment.setTwoBtn(activity.getString(R.string.wallet_dialog_recommend_account_insurance), "",activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_dialog_ok_insurance), new CommonDialogFragment.OnClickLeft() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                // Unlike the other helpers, the left button also reports back, through onCancel,
                // so the caller hears about both choices; with a null callback both buttons only
                // dismiss.
                if(callback !=  null) {
                    callback.onCancel();
                }
            }
        }, new CommonDialogFragment.OnClickRight() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if(callback !=  null) {
                    callback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "InsuranceDialog");
    }
}
