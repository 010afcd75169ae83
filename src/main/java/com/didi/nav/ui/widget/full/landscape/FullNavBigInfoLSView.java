/*
 * Shows the landscape big-card navigation panel: maneuver arrow, next road name, distance to the
 * maneuver, an optional highway icon and an optional next-maneuver arrow, over a rounded
 * background drawable that also takes a progress value. The three constructors end in init, which
 * inflates the layout, binds the child views, hides the optional ones and builds the background
 * drawable with day colors. After that, callers push data through the update methods in any order.
 * onSkin stores the new provider and recolors the background and text from it.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.widget.progress.BigPicBgDrawable;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;

public class FullNavBigInfoLSView extends SkinRelativeLayout {

    private final static String TAG = "BigInfoLSView";

    private ImageView navBigHighWayView;
    private TextView navBigRoadNameTextView;
    private ImageView navBigDirectionImage;
    private TextView navBigDistanceNow;
    private TextView navBigDistanceUnit;
    private TextView navBigDistance;

    private TextView navBigRoadRich;

    private TextView      navBigRoadNext;
    private ImageView navBigNextDirectionImage;

    private BigPicBgDrawable bigPicBgDrawable;

    /**
     * Field initializers run before the constructor body, so this day provider is already set when
     * init reads the background color from it; onSkin replaces it later.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    public FullNavBigInfoLSView(Context context) {
        this(context, null);
    }

    public FullNavBigInfoLSView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavBigInfoLSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        updateSkin();
    }

    /**
     * Looks up each color by key in the current provider and resolves it through getNavColor. The
     * text views are used without null checks, so this must run only after init has bound them.
     */
    private void updateSkin() {
        if (null != bigPicBgDrawable) {
            int resourceColor = skinProvider.getResourceInt("navBigCardBgColor");
            bigPicBgDrawable.updateBackgroudColor(getNavColor(resourceColor));
            // The foreground color comes from a fixed resource, so a skin change does not alter
            // it.
            bigPicBgDrawable.updateForegroundColor(getContext().getResources().getColor(R.color.full_nav_card_big_pic_progress_forground));
        }

        navBigDistance.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigDistanceNow.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigDistanceUnit.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));

        navBigRoadNameTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));

        navBigRoadRich.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalEntranceTextColor")));
    }

    /**
     * Sets the icon even when status is false, so the image is ready when a later call shows it.
     */
    public void updateHighWayStatus(boolean status, int imageSource) {
        navBigHighWayView.setImageResource(imageSource);
        navBigHighWayView.setVisibility(status ? VISIBLE : GONE);
    }

    /**
     * Changes the icon only while it is visible; when it is hidden the call does nothing, and the
     * icon stays as it was until the two-argument overload runs.
     */
    public void updateHighWayStatus(int imageSource) {
        if (navBigHighWayView.getVisibility() == VISIBLE) {
            navBigHighWayView.setImageResource(imageSource);
        }
    }

    public void updateNextRoadName(String name) {
        navBigRoadNameTextView.setText(name);
    }

    /**
     * isNow true shows only the "now" label and hides the number and unit. Both texts are still
     * set either way, so they are current when isNow turns false. unit must not be null.
     */
    public void updateNextDistance(boolean isNow, String value, String unit) {
        navBigDistanceNow.setVisibility(isNow ? VISIBLE : GONE);
        int visibility = isNow ? GONE : VISIBLE;
        navBigDistanceUnit.setVisibility(visibility);
        navBigDistance.setVisibility(visibility);
        navBigDistance.setText(value);
        // Every 后 is removed from the unit before it is shown.
        navBigDistanceUnit.setText(unit.replace("后",""));
    }

    public void updateDirectionImage(Bitmap directImage) {
        //设置导航箭头
        navBigDirectionImage.setImageBitmap(directImage);
    }

    public void updateDirectionText(String text) {
        if (navBigRoadRich != null) {
            navBigRoadRich.setText(text);
        }
    }

    /**
     * A null bitmap hides both the next-road label and its arrow; a non-null one shows both and
     * sets the arrow.
     */
    public void updateNextDirection(Bitmap bitmapNext) {
        //下一条路箭头
        if (null == bitmapNext) {
            navBigRoadNext.setVisibility(GONE);
            navBigNextDirectionImage.setVisibility(GONE);
        } else {
            navBigRoadNext.setVisibility(VISIBLE);
            navBigNextDirectionImage.setVisibility(VISIBLE);
            navBigNextDirectionImage.setImageBitmap(bitmapNext);
        }
    }

    public void init() {
        // Inflates into this view, so the ids below resolve to children of this layout.
        inflate(getContext(), R.layout.didinavi_full_landscape_big_info_view, this);

        navBigHighWayView = (ImageView) findViewById(R.id.navBigHighWayView);
        navBigRoadNameTextView = findViewById(R.id.navBigRoadNameTextView);
        navBigDirectionImage = findViewById(R.id.navBigDirectionImage);
        navBigDistanceNow = findViewById(R.id.navBigDistanceNow);
        navBigDistanceUnit = findViewById(R.id.navBigDistanceUnit);
        navBigDistance = findViewById(R.id.navBigDistance);

        navBigRoadRich = findViewById(R.id.navBigRoadRich);

        navBigRoadNext = findViewById(R.id.navBigRoadNext);
        navBigNextDirectionImage = findViewById(R.id.navBigNextDirectionImage);

        // These three views start hidden and appear only through updateHighWayStatus(boolean, int)
        // or updateNextDirection with a non-null bitmap.
        navBigHighWayView.setVisibility(GONE);
        navBigRoadNext.setVisibility(GONE);
        navBigNextDirectionImage.setVisibility(GONE);

        navBigDistanceNow.getPaint().setFakeBoldText(true);
        navBigDistance.getPaint().setFakeBoldText(true);
        navBigDistanceUnit.getPaint().setFakeBoldText(true);
        navBigRoadNameTextView.getPaint().setFakeBoldText(true);

        int resourceColor = skinProvider.getResourceInt("navBigCardBgColor");
        // The drawable gets the corner radius, the skin background color and the fixed foreground
        // color, and becomes this view's background so that updateSkin and updateBigViewProgress
        // can change it later.
        bigPicBgDrawable = new BigPicBgDrawable(getContext().getResources().getDimension(R.dimen.didinavi_full_topcard_radius), getNavColor(resourceColor), getContext().getResources().getColor(R.color.full_nav_card_big_pic_progress_forground));
        setBackground(bigPicBgDrawable);
    }

    /**
     * id is a color resource id taken from the skin provider, not a color value.
     */
    private int getNavColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * progressData must not be null: the log line accepts null, but reading progress would then
     * throw.
     */
    public void updateBigViewProgress(BigViewProgressData progressData) {
        MR2Log.i(TAG, "updateBigViewProgress data=" + progressData + " bigPicBgDrawable=" + bigPicBgDrawable);
        if (null != bigPicBgDrawable) {
            bigPicBgDrawable.setProgress(progressData.progress);
        }
    }
}
