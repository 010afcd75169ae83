/*
 * Base navigation view that gives the ISelfNavigationView callbacks empty bodies on top of
 * DiDiNavigationEmptyView, so subclasses override only the hooks they need; getFormatETAText
 * returns null unless overridden.
 */
package com.didi.nav.ui.widget;

import android.content.Context;

import com.didi.nav.sdk.common.navigation.DiDiNavigationEmptyView;

public abstract class SelfNavigationView extends DiDiNavigationEmptyView implements ISelfNavigationView {

    public SelfNavigationView(Context context) {
        super(context);
    }

    @Override
    public String getFormatETAText() {
        return null;
    }

    @Override
    public void onActionTimeTick() {
    }

    @Override
    public void quitModifyScene() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onBottomDialogHeightChanged(int height) {
    }
}
