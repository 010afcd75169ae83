/*
 * Shows at most one hint bubble per call in a shared guide view, and hides it after five seconds.
 * A plate-number hint wins when no vehicle is selected and it has been shown fewer times than its
 * configured frequency. Otherwise a restriction-toggle hint is shown while the toggle is off and
 * under its own frequency. The view tag records which hint is up, and the two query methods read
 * it back.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;

class RestrictGuideFuc {
    private static final String TAG = "RestrictGuideFuc";
    public Context mContext;
    public RestrictSwitchGuideView mGuideView;
    /**
     * Created with new Handler(), so it is bound to the looper of the thread that builds this
     * object.
     */
    private Handler mHandler;

    public RestrictGuideFuc(Context context, RestrictSwitchGuideView guideView) {
        mContext = context;
        mGuideView = guideView;
        // Starts hidden; only showGuideView makes it visible.
        mGuideView.setVisibility(View.GONE);
        mHandler = new Handler();
    }

    public void showGuideView() {
        MR2Log.i(TAG, "showGuideView");
        VehicleInfo vechile = CarDataCenter.getInstance().getCachedSelectedVehicle(mContext);
        int vehicleGuideTimes = CarDataCenter.getInstance().getVehicleGuideTimes(mContext);
        //优先显示车牌号的气泡
        if (vechile == null && vehicleGuideTimes < ApolloUtils.getPlateNumFrequency()) {
            mGuideView.setText(ApolloUtils.getPlateNumContent());
            mGuideView.setTag("plate");
            // Visibility and tag are set before tracking, so the two query methods report this
            // bubble. The handler is cleared before posting, so an older hide cannot cut the new
            // bubble short.
            mGuideView.setVisibility(View.VISIBLE);
            //埋点
            SelfDrivingOmega.trackRestricBubbleGuide(isPlateGuideShow(), isRestrictGuideShow());
            //5s后去掉气泡
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 5000);
            // The count is read before showing and stored plus one, so with a frequency of 2 the
            // hint appears on the first two qualifying calls only.
            CarDataCenter.getInstance().setVehicleGuideTimes(mContext, vehicleGuideTimes + 1);
            // Returning here means the restriction hint is never considered in the same call.
            return;
        }

        boolean switchOpen = CarDataCenter.getInstance().isToggleOpen(mContext);
        int toggleOpenGuideTimes = CarDataCenter.getInstance().getToggleGuideTimes(mContext);
        // Example: toggle off, stored count 0 and frequency 1 show the hint and store 1; the next
        // call skips it.
        if (!switchOpen && toggleOpenGuideTimes < ApolloUtils.getRestrictToggleFrequency()) {
            mGuideView.setTag("restrict");
            mGuideView.setText(ApolloUtils.getRestrictToggleContent());
            mGuideView.setVisibility(View.VISIBLE);
            //埋点
            SelfDrivingOmega.trackRestricBubbleGuide(isPlateGuideShow(), isRestrictGuideShow());
            //5s后去掉气泡
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 5000);
            CarDataCenter.getInstance().setToggleGuideTimes(mContext, toggleOpenGuideTimes + 1);
        }
    }

    /**
     * Drops any pending hide, and the view keeps whatever visibility it has.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * True only while the view is visible and tagged "plate"; a missing or non-string tag gives
     * false. isRestrictGuideShow does the same check for "restrict".
     */
    public boolean isPlateGuideShow() {
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
            Object tagObj = mGuideView.getTag();
            if (!(tagObj instanceof String)) {
                return false;
            }
            String tag = (String) tagObj;
            return tag.equals("plate");
        }
        return false;
    }

    public boolean isRestrictGuideShow() {
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
            Object tagObj = mGuideView.getTag();
            if (!(tagObj instanceof String)) {
                return false;
            }
            String tag = (String) tagObj;
            return tag.equals("restrict");
        }
        return false;
    }
}
