/*
 * Holds the traffic guide bar's cover height and corner points, and gives one of three corner
 * pairs to the presenter's setTrafficGuideBarn, passing gcCoverHeight as both the first and the
 * last argument. Each setter does nothing when the presenter is null.
 */
package com.didi.nav.ui.data;

import android.graphics.PointF;

import com.didi.nav.ui.IDidiNavigationPresenter;

/**
 * 交通引导栏区域参数
 */
public class TrafficGuideBarn {

    public int gcCoverHeight;

    public PointF gcLeftUp;
    public PointF gcRightBottom;
    /**
     * Serves as the right-bottom corner in portrait with the traffic window, and as the left-up
     * corner in landscape with the dialog info.
     */
    public PointF gcExtraPointF;

    public void setTrafficGuideBarnNormal(IDidiNavigationPresenter mapPresenter) {
        if (mapPresenter != null) {
            mapPresenter.setTrafficGuideBarn(gcCoverHeight, gcLeftUp, gcRightBottom, gcCoverHeight);
        }
    }

    public void setTrafficGuideBarnWithTrafficWindowInPortrait(IDidiNavigationPresenter mapPresenter,
                                                               int mapHeight, int trafficSquareHeight) {
        if (mapPresenter != null) {
            //复用gcExtraPointF，只更新其y值
            gcExtraPointF.y = mapHeight - gcCoverHeight - trafficSquareHeight;
            mapPresenter.setTrafficGuideBarn(gcCoverHeight, gcLeftUp, gcExtraPointF, gcCoverHeight);
        }
    }

    public void setTrafficGuideBarnWithDialogInfoInLandscape(IDidiNavigationPresenter mapPresenter) {
        if (mapPresenter != null) {
            mapPresenter.setTrafficGuideBarn(gcCoverHeight, gcExtraPointF, gcRightBottom, gcCoverHeight);
        }
    }

    @Override
    public String toString() {
        return "TrafficGuideBarn{" +
                "gcCoverHeight=" + gcCoverHeight +
                ", gcLeftUp=" + gcLeftUp +
                ", gcRightBottom=" + gcRightBottom +
                ", gcExtraPointF=" + gcExtraPointF +
                '}';
    }
}
