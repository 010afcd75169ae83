/*
 * Shared controller for two home-screen popups, the step-through user guidance and the new-user
 * image popup. Each show method returns early unless canShowMainPopup finds both hidden, so
 * neither starts while the other is showing. The guidance popup is a PopupWindow held until its
 * own buttons dismiss it. The new-user popup is shown through XPopup and destroyed on dismiss.
 */
package com.garmetro.charge.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.SingletonHolder;
import com.weldavel.biz_core.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.launch.PrivacyUtils;

public class PopupController {
    public static PopupController getInstance() {
        return SingletonHolder.getInstance(PopupController.class);
    }

    private PopupWindow userGuidancePopup;
    private NewUserPopup newUserPopup;

    public void showUserGuidance(Activity activity, PopupWindow.OnDismissListener listener) {
        if (!canShowMainPopup()) {
            return;
        }
        if (activity == null) {
            return;
        }

        // A new content view is inflated on each call, but the PopupWindow is built only when none
        // is held.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_guidance_popup_layout, null);

        if(userGuidancePopup == null) {
            userGuidancePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            userGuidancePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With clipping off, the full-screen window can draw under the status bar.
            userGuidancePopup.setClippingEnabled(false);
        }
        ImageView img1 = view.findViewById(R.id.img_guidance1);
        ImageView img2 = view.findViewById(R.id.img_guidance2);
        ImageView img3 = view.findViewById(R.id.img_guidance3);
        ConstraintLayout conGuidance = view.findViewById(R.id.con_guidance);
        TextView skipTxt = view.findViewById(R.id.skip_txt);

        // Top padding equal to the status bar height keeps the guidance content below the status
        // bar.
        conGuidance.setPadding(0, StatusBarUtil.getStatusBarHeight(ChargeApplication.getAppContext()),0 ,0);

        // Tapping the first image moves to the second step: it hides the first image and the skip
        // text and shows the second and third images.
        img1.setOnClickListener(item -> {
            img1.setVisibility(View.GONE);
            skipTxt.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
        });

        img2.setOnClickListener(item -> {
            userGuidancePopup.dismiss();
            // Guidance is recorded as done and the reference is cleared, so userGuidanceIsHide and
            // canShowMainPopup then report it hidden.
            PrivacyUtils.setUserGuidanceState(true);
            userGuidancePopup = null;
        });

        skipTxt.setOnClickListener(item -> {
            userGuidancePopup.dismiss();
            PrivacyUtils.setUserGuidanceState(true);
            userGuidancePopup = null;
        });

        View parentView = activity.getWindow().getDecorView().findViewById(R.id.main_con);
        userGuidancePopup.setOnDismissListener(listener);
        // Shown 500 ms later, anchored on main_con. Any failure to show is printed rather than
        // thrown.
        parentView.postDelayed(() -> {
            try {
                userGuidancePopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }, 500);
    }

    /**
     * True both when no guidance popup is held and when one is held but not yet showing, such as
     * during the 500 ms delay.
     */
    public boolean userGuidanceIsHide() {
        return userGuidancePopup == null || !userGuidancePopup.isShowing();
    }

    public boolean canShowMainPopup() {
        return userGuidanceIsHide()&&newUserPopupIsHide();
    }

    public boolean newUserPopupIsHide() {
        return newUserPopup == null || !newUserPopup.isShow();
    }
    public void showNewUserPopup(FragmentActivity activity, String url, NewUserPopup.ImgClickListener imgClickListener){
        if (!canShowMainPopup()) {
            return;
        }
        if (activity == null) {
            return;
        }
        // A new popup is built on each call, replacing the reference that newUserPopupIsHide
        // checks.
        newUserPopup = new NewUserPopup(activity, url, imgClickListener);
        new XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asCustom(newUserPopup)
                .show();
    }
}
