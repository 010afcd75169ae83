/*
 * Helpers for the login screens: they show toasts, build fixed-layout FreeDialog popups, fill in
 * the top header view, read colors and drawables from the login theme, and run a shake animation.
 * Dialog and header helpers read values from LoginPreferredConfig. The dialog builders all use
 * getThemeColor to color the confirming button. Each dialog has no close icon and cannot be
 * cancelled, so a button press is the only way out. Every button dismisses the dialog before it
 * calls the caller's listener.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginTextAdapter;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

public class BaseViewUtil {

    /**
     * Shakes the view sideways by animating translationX through trn, 20, trn, -20, trn. The 20
     * and -20 are absolute positions, not offsets from trn. With trn = 0 and a linear
     * interpolator, each of the four legs takes 50 of the 200 ms. A repeat count of 2 plays the
     * cycle three times, about 600 ms in all.
     */
    public static void startShakeAnim(View view, float trn, AnimatorListener animatorListener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", trn, 20, trn,
                -20, trn);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.setRepeatCount(2);
        animator.start();
        animator.addListener(animatorListener);
    }

    /**
     * Fills the header from the text adapter. Nothing changes if the view or the adapter is null.
     */
    public static void setHomeTopView(Context context, LoginTopInfoView topInfoView, FragmentMessenger messenger, LoginState loginState) {
        if (topInfoView != null) {
            LoginTextAdapter adapter = LoginPreferredConfig.getTextAdapter(messenger);
            if (adapter != null) {
                // A logo id of 0 means no custom logo, so the view keeps the one it already has.
                if (adapter.getHomeLogoResId(context) != 0) {
                    topInfoView.setLogoImageId(adapter.getHomeLogoResId(context));
                }

                String title = adapter.getHomeNewUserTitle(context);
                String subTitle = adapter.getHomeNewUserSubTitle(context);
                // The new-user pair is used only when both strings are non-empty and the state is
                // one-key or phone input. If either string is empty, the title falls back to the
                // new-phone or old-phone branch, even in those states.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)
                        && (loginState == LoginState.STATE_ONE_KEY || loginState == LoginState.STATE_INPUT_PHONE)
                ) {
                    topInfoView.setTitle(title);
                    topInfoView.setSubTitle(subTitle);
                } else if (LoginStore.getInstance().isNewPhone()) {
                    title = adapter.getHomeNewTitle(context);
                    subTitle = adapter.getHomeNewSubTitle(context);
                    topInfoView.setTitle(TextUtils.isEmpty(title) ? context.getResources().getString(R.string.login_unify_new_title) : title);
                    topInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? context.getResources().getString(R.string.login_unify_new_sub_title) : subTitle);
                } else {
                    title = adapter.getHomeOldTitle(context);
                    subTitle = adapter.getHomeOldSubTitle(context);
                    topInfoView.setTitle(TextUtils.isEmpty(title) ? context.getResources().getString(R.string.login_unify_old_title) : title);
                    topInfoView.setSubTitle(TextUtils.isEmpty(subTitle) ? context.getResources().getString(R.string.login_unify_old_sub_title) : subTitle);
                }
            }
        }
    }

    /**
     * Resolves the attribute against the style from LoginPreferredConfig.getThemeResInt(), not the
     * context's current theme. The login screens therefore follow the configured login theme.
     */
    public static Drawable getThemeDrawable(Context context, int attr) {
        int[] attrsArray = new int[]{attr};
        TypedArray ta = context.obtainStyledAttributes(
                LoginPreferredConfig.getThemeResInt(), attrsArray);
        // The one requested attribute is at index 0. The value is read before recycle(), because
        // the TypedArray goes back to a shared pool and must not be used after that.
        Drawable value = ta.getDrawable(0);
        ta.recycle();
        return value;
    }

    /**
     * Same lookup as getThemeDrawable, but reads a color. The result is Color.BLACK when the style
     * does not define the attribute.
     */
    public static int getThemeColor(Context context, int attr) {
        int[] attrsArray = new int[]{attr};
        TypedArray ta = context.obtainStyledAttributes(
                LoginPreferredConfig.getThemeResInt(), attrsArray);
        int value = ta.getColor(0, Color.BLACK);
        ta.recycle();
        return value;
    }

    /**
     * Each toast wrapper returns quietly on a null context, so callers can pass a possibly
     * detached context without checking.
     */
    public static void showShortCompleted(final Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, id);
    }

    public static void showShortCompleted(final Context context, String message) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, message);
    }

    public static void showShortError(final Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, id);
    }

    public static void showShortError(final Context context, String message) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, message);
    }

    public static void showShortWarning(final Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, id);
    }

    public static void showShortWarning(final Context context, String message) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, message);
    }

    public static void showLongWarning(final Context context, String message) {
        if (context == null) {
            return;
        }
        ToastHelper.showLongWaring(context, message);
    }

    /**
     * Builds a two-button confirm dialog with a plain title. The cancel button is added first, and
     * only when its text is non-empty, so the confirm button always comes last. With an empty
     * cancel text the dialog has a single button.
     */
    public static void showDialog(FragmentActivity activity, String contentTitle, final String contentMsgStr, final String okBtnStr,
                                  final String cancelBtnStr, final View.OnClickListener okBtnListener, final View.OnClickListener cancelBtnListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity).setCloseVisible(false).setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(contentTitle).setTypeface(Typeface.DEFAULT).build())
                .setMessage(contentMsgStr);

        if (!TextUtil.isEmpty(cancelBtnStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(cancelBtnStr).setClickListener(new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View v) {
                    freeDialog.dismiss();
                    if (cancelBtnListener != null) {
                        cancelBtnListener.onClick(v);
                    }
                }
            }).build());
        }

        // The confirm button takes the login theme color, which sets it apart from the cancel
        // button.
        builder.addButton(new FreeDialogParam.Button.Builder(okBtnStr).setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme)).setClickListener(new FreeDialogParam.OnClickListener() {
            @Override
            public void onClick(FreeDialog freeDialog, View v) {
                freeDialog.dismiss();
                if (okBtnListener != null) {
                    okBtnListener.onClick(v);
                }
            }
        }).build());
        // The dialog is built and shown only while the activity is not finishing. Otherwise the
        // fragment transaction would run on an activity that is going away. In that case the call
        // does nothing and no listener is ever called.
        if (!activity.isFinishing()) {
            FreeDialog dialog = builder.build();
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Same layout and button rules as showDialog, but with a bold title.
     */
    public static void showInfoDialog(FragmentActivity activity, String contentTitle, final String contentMsgStr, final String okBtnStr,
                                      final String cancelBtnStr, final View.OnClickListener okBtnListener, final View.OnClickListener cancelBtnListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity).setCloseVisible(false).setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(contentTitle).setTypeface(Typeface.DEFAULT_BOLD).build())
                .setMessage(contentMsgStr);
        if (!TextUtil.isEmpty(cancelBtnStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(cancelBtnStr).setClickListener(new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View v) {
                    freeDialog.dismiss();
                    if (cancelBtnListener != null) {
                        cancelBtnListener.onClick(v);
                    }
                }
            }).build());
        }

        builder.addButton(new FreeDialogParam.Button.Builder(okBtnStr).setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme)).setClickListener(new FreeDialogParam.OnClickListener() {
            @Override
            public void onClick(FreeDialog freeDialog, View v) {
                freeDialog.dismiss();
                if (okBtnListener != null) {
                    okBtnListener.onClick(v);
                }
            }
        }).build());
        if (!activity.isFinishing()) {
            FreeDialog dialog = builder.build();
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows a bold title with one themed button and no message. Unlike the other builders, this
     * one builds the dialog before the finishing check, then skips show() if the activity is
     * finishing.
     */
    public static void showTitleDialog(final FragmentActivity activity, String contentTitle, final String okBtnStr,
                                       final View.OnClickListener okBtnListener) {
        FreeDialog dialog = new FreeDialog.Builder(activity).setCancelable(false).setCloseVisible(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(contentTitle).setTypeface(Typeface.DEFAULT_BOLD).build())
                .addButton(new FreeDialogParam.Button.Builder(okBtnStr).setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme)).setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View v) {
                        freeDialog.dismiss();
                        if (okBtnListener != null) {
                            okBtnListener.onClick(v);
                        }
                    }
                }).build()).build();
        if (!activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }
    
    /**
     * Stacks three buttons vertically: positive in theme color, then middle, then negative. All
     * three DialogItem arguments must be non-null, because their text is read while the dialog is
     * built. A null listener inside an item only means the button just dismisses the dialog.
     */
    public static void showMultipleDialog(FragmentActivity activity, String contentTitle, String contentMsg,
                                          final DialogItem btnPositive, final DialogItem btnMiddle, final DialogItem btnNegative) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity).setCloseVisible(false).setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(contentTitle).setTypeface(Typeface.DEFAULT_BOLD).build())
                .setMessage(contentMsg)
                .setButtonOrientation(FreeDialogParam.Orientation.VERTICAL)
                .addButton(new FreeDialogParam.Button.Builder(btnPositive.btnStr).setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme)).setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View v) {
                        freeDialog.dismiss();
                        if (btnPositive.listener != null) {
                            btnPositive.listener.onClick(v);
                        }
                    }
                }).build())
                .addButton(new FreeDialogParam.Button.Builder(btnMiddle.btnStr).setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View v) {
                        freeDialog.dismiss();
                        if (btnMiddle.listener != null) {
                            btnMiddle.listener.onClick(v);
                        }
                    }
                }).build())
                .addButton(new FreeDialogParam.Button.Builder(btnNegative.btnStr).setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View v) {
                        freeDialog.dismiss();
                        if (btnNegative.listener != null) {
                            btnNegative.listener.onClick(v);
                        }
                    }
                }).build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Puts a themed drawable in front of the text. It returns a Spannable, not a plain String, so
     * the span must reach a TextView intact for the icon to show.
     */
    public static CharSequence getRichText(final Context context, String text, final int drawableAttr) {

        // leading spaces leave room for the themed drawable placed over the first character
        final String placeHolderStrBase = "   ";
        String placeHolderStr = placeHolderStrBase + text;
        SpannableString spannableString = new SpannableString(placeHolderStr);

        DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {

            @Override
            public Drawable getDrawable() {
                // The drawable is resolved through getThemeDrawable. Its bounds are set to its
                // intrinsic size because a span draws nothing with empty bounds. ALIGN_BASELINE
                // places its bottom on the text baseline.
                Drawable drawable = getThemeDrawable(context, drawableAttr);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        // The span covers only index 0. For text "Log in", the string is three spaces followed by
        // "Log in", and the drawable replaces the first space. The other two spaces stay as a gap
        // before "Log in". SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
        // span.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Holds a button label and an optional click listener for showMultipleDialog.
     * showMultipleDialog reads both package-private fields directly.
     */
    public static class DialogItem {
        public DialogItem(String str, View.OnClickListener l) {
            btnStr = str;
            listener = l;
        }

        String btnStr;
        View.OnClickListener listener;
    }

    /**
     * Same buttons and rules as showInfoDialog, but the window gravity is set to BOTTOM, so the
     * dialog sits at the foot of the screen instead of the center.
     */
    public static void showBottomInfoDialog(FragmentActivity activity, String contentTitle, final String contentMsgStr, final String okBtnStr,
                                            final String cancelBtnStr, final View.OnClickListener okBtnListener, final View.OnClickListener cancelBtnListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity).setCloseVisible(false).setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(contentTitle).setTypeface(Typeface.DEFAULT_BOLD).build())
                .setMessage(contentMsgStr);
        if (!TextUtil.isEmpty(cancelBtnStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(cancelBtnStr).setClickListener(new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View v) {
                    freeDialog.dismiss();
                    if (cancelBtnListener != null) {
                        cancelBtnListener.onClick(v);
                    }
                }
            }).build());
        }

        builder.addButton(new FreeDialogParam.Button.Builder(okBtnStr).setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme)).setClickListener(new FreeDialogParam.OnClickListener() {
            @Override
            public void onClick(FreeDialog freeDialog, View v) {
                freeDialog.dismiss();
                if (okBtnListener != null) {
                    okBtnListener.onClick(v);
                }
            }
        }).build());
        // The window setting is applied after the buttons are added and before build(), so the
        // built dialog picks it up.
        builder.setWindow(new FreeDialogParam.Window.Builder().setGravity(Gravity.BOTTOM).build());
        if (!activity.isFinishing()) {
            FreeDialog dialog = builder.build();
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }
}
