/*
 * Contract for the road-condition bar that the holder drives. It receives color blocks and car
 * progress fractions, and shows, hides, grays and resizes itself. The three default methods do
 * nothing unless an implementation overrides them.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.content.Context;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

import java.util.List;

public interface IMapRoadConditionsView {
    void onTrafficGetFinish(List<MapRoadConditionsDataHandler.ColorBlock> colorBlocks);
    void hide();
    void show();
    void onCarPositionChange(float percent);
    void onCarGray(boolean gray);
    void destory();
    void resetCarPosition();
    void postLastCarPosition();
    void resizeHeight(int height);
    Context getAppContext();
    default void updateTrafficIcons(List<WithTrafficIcon> withTrafficIcons){};
    default void setNavigationPresenter(DiDiNavigationContract.INavigationPresenter presenter) {}
    default void drawOuterCarView() {};
}
