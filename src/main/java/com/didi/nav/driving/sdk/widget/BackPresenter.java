/*
 * Connects a BackView to an IBackAbility: a tap on back calls doBack, and the status bar top
 * margin is turned off.
 */
package com.didi.nav.driving.sdk.widget;

import android.view.View;

/**
 * Nav 返回按钮封装<br>
 */
public class BackPresenter {

    private BackView mBackView;
    private IBackAbility mAbility;

    public BackPresenter(BackView backView, IBackAbility ability) {
        mBackView = backView;
        mAbility = ability;
        init();
    }

    private void init() {
        // With a null view or a null ability nothing is wired, and taps do nothing.
        if (mBackView != null && mAbility != null) {
            mBackView.setStatusBarMarginEnabled(false);
            mBackView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAbility.doBack();
                }
            });
        }
    }

    /* ************** 全部能力  ************** */

    /**
     * 支持的能力
     */
    public interface IBackAbility {
        void doBack();
    }
}
