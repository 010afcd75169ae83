/*
 * Contract for a self-navigation screen: loading indicator, leaving the modify scene, tick and
 * bottom-dialog height callbacks, ETA text and cutout resets.
 */
package com.didi.nav.ui.widget;

public interface ISelfNavigationView {

    public void showLoading();

    public void hideLoading();

    public void quitModifyScene();

    //时间tick回调
    public void onActionTimeTick();

    //底部弹窗高度变化
    public void onBottomDialogHeightChanged(int height);

    public String getFormatETAText();

    public void resetOnCutoutChanged(boolean portrait);
}
