/*
 * Places the map's scale bar and logo in landscape navigation by writing one shared left and
 * bottom offset for both to UiSettings. resetLeftMargin must run first: it computes the pixel
 * offsets from the caller's left margin, layout dimensions and the big-view width, then reapplies
 * the stored mode. resetScaleAndLogoPosition then picks one of those offset pairs by screen mode.
 * Until resetLeftMargin has run, the offsets are still 0, so a reset would place both at the
 * corner.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;

import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.ApolloUtils;

public class LogoAndScaleLSPresenter {
    public static final int MODE_BIGVIEW = 1;
    public static final int MODE_DIALOG_SHOW = 2;
    public static final int MODE_MODIFY_DEST = 3;
    public static final int MODE_NAVEND = 4;
    public static final int MODE_NORMAL = 0;
    private static final String TAG = "LogoAndScaleLSPresenter";
    /**
     * The width of the big guidance view, given by the caller, which pushes the logo right in
     * every non-normal mode.
     */
    private int bigviewActureWidth;
    private int curMode = 0;
    private int jianju10;
    private int jianju15;
    private int logoBottomInNormalLS;
    private int logoLeftInBigViewLS;
    private int logoLeftInNormalLS;
    private UiSettings uiSettings;

    public LogoAndScaleLSPresenter(Context context, UiSettings uiSettings, int bigviewActureWidth) {
        this.uiSettings = uiSettings;
        this.jianju10 = UtilsFunction.dip(context, 10.0f);
        this.jianju15 = UtilsFunction.dip(context, 15.0f);
        this.bigviewActureWidth = bigviewActureWidth;
    }

    /**
     * Does nothing when uiSettings is null or the remote switch hides the logo and scale. Modes 1
     * and 3 use the big-view left edge with a small 10-dip bottom. Modes 2 and 4 use the big-view
     * left edge with the normal bottom. Mode 0 and any unknown value fall back to the normal pair.
     */
    public void resetScaleAndLogoPosition(int mode, String reason) {
        int bottom;
        int left;
        if (this.uiSettings != null && ApolloUtils.isShowLogoAndScaleView()) {
            MR2Log.i(TAG, "resetScaleAndLogoPosition, mode:" + mode + ", sour:" + reason);
            switch (mode) {
                case MODE_NORMAL:
                    left = this.logoLeftInNormalLS;
                    bottom = this.logoBottomInNormalLS;
                    break;
                case MODE_BIGVIEW:
                    left = this.logoLeftInBigViewLS;
                    bottom = this.jianju10;
                    break;
                case MODE_DIALOG_SHOW:
                    left = this.logoLeftInBigViewLS;
                    bottom = this.logoBottomInNormalLS;
                    break;
                case MODE_MODIFY_DEST:
                    left = this.logoLeftInBigViewLS;
                    bottom = this.jianju10;
                    break;
                case MODE_NAVEND:
                    left = this.logoLeftInBigViewLS;
                    bottom = this.logoBottomInNormalLS;
                    break;
                default:
                    bottom = this.logoBottomInNormalLS;
                    left = this.logoLeftInNormalLS;
                    break;
            }
            // The scale bar and the logo get identical coordinates, so they always move together.
            this.uiSettings.setScaleViewLeft(left);
            this.uiSettings.setScaleViewBottom(bottom);
            this.uiSettings.setLogoLeft(left);
            this.uiSettings.setLogoBottom(bottom);
        }
    }

    /**
     * Example: with leftMargin 100, dip(15) giving 30, dip(1) giving 2 and the card dimension
     * resolving to 200, logoLeftInNormalLS is 100 + 200 + 30 - 2 = 328. With a big-view width of
     * 400, logoLeftInBigViewLS is 400 + 100 + 30 - 2 = 528. The normal bottom clears the button
     * height plus two 10-dip gaps plus 1 dip.
     */
    public void resetLeftMargin(Context context, int leftMargin) {
        this.logoLeftInNormalLS = leftMargin + context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_landscape_normal_card_content_height) + this.jianju15 - UtilsFunction.dip(context, 1.0f);
        this.logoBottomInNormalLS = context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_btn_src_width) + this.jianju10 + this.jianju10 + UtilsFunction.dip(context, 1.0f);
        this.logoLeftInBigViewLS = this.bigviewActureWidth + leftMargin + this.jianju15 - UtilsFunction.dip(context, 1.0f);
        resetScaleAndLogoPosition(this.curMode, "resetLeftMargin");
    }
}
