/*
 * Portrait big-guidance info card showing the turn arrow, the distance to the turn, the next road
 * name, an optional highway icon, an optional follow-up turn, and a background drawable that
 * doubles as a progress bar. init inflates the layout and builds the background from the skin that
 * is current at that moment. onSkin later swaps the provider and recolours the background and the
 * texts. The update methods are called by the owner as guidance data changes, and each touches
 * only its own views and their visibility.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.widget.progress.BigPicBgDrawable;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;
import com.didi.nav.ui.R;

public class FullNavBigInfoView extends SkinRelativeLayout {
    private static final String TAG = "BigInfoView";
    private BigPicBgDrawable bigPicBgDrawable;
    private ImageView navBigDirectionImage;
    private TextView navBigDistance;
    private TextView navBigDistanceNow;
    private TextView navBigDistanceUnit;
    private ImageView navBigHighWayView;
    private ImageView navBigNextDirectionImage;
    private TextView navBigRoadNameTextView;
    private TextView navBigRoadNext;
    private TextView navBigRoadRich;

    /**
     * Needed by init, which reads the card background colour before any onSkin call arrives.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    public FullNavBigInfoView(Context context) {
        this(context, null);
    }

    public FullNavBigInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavBigInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSkin(SkinProvider provider) {
        super.onSkin(provider);
        // The provider is stored before updateSkin so that the recolour reads the new skin.
        skinProvider = provider;
        updateSkin();
    }

    /**
     * The background colour and four of the texts follow the skin. The progress foreground always
     * uses the same fixed colour resource, whatever the skin.
     */
    private void updateSkin() {
        if (bigPicBgDrawable != null) {
            bigPicBgDrawable.updateBackgroudColor(getNavColor(skinProvider.getResourceInt("navBigCardBgColor")));
            bigPicBgDrawable.updateForegroundColor(getContext().getResources().getColor(R.color.full_nav_card_big_pic_progress_forground));
        }
        navBigDistance.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigDistanceNow.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigDistanceUnit.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigRoadNameTextView.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalInfoTextColor")));
        navBigRoadRich.setTextColor(getNavColor(skinProvider.getResourceInt("navNormalEntranceTextColor")));
    }

    /**
     * The icon is always replaced, but it is shown (0, View.VISIBLE) only when isKeepDisplay is
     * true and is otherwise hidden (8, View.GONE).
     */
    public void updateHighWayStatus(boolean isKeepDisplay, int hwIconResId) {
        navBigHighWayView.setImageResource(hwIconResId);
        int i = 8;
        ImageView imageView = navBigHighWayView;
        if (isKeepDisplay) {
            i = 0;
        }
        imageView.setVisibility(i);
    }

    /**
     * Only swaps the icon while it is already visible and never changes its visibility, so it
     * cannot bring back an icon that was hidden.
     */
    public void updateHighWayStatus(int hwIconResId) {
        if (navBigHighWayView.getVisibility() == View.VISIBLE) {
            navBigHighWayView.setImageResource(hwIconResId);
        }
    }

    public void updateNextRoadName(String bigDescription) {
        navBigRoadNameTextView.setText(bigDescription);
    }

    /**
     * When isKeepDisplay is true, only navBigDistanceNow shows, and the number and unit are
     * hidden. When it is false, it is the other way round. The number and unit texts are set
     * either way, so they are current when they reappear.
     */
    public void updateNextDistance(boolean isKeepDisplay, String bigDistance, String bigDistanceUnit) {
        int i = View.GONE;
        TextView textView = navBigDistanceNow;
        if (isKeepDisplay) {
            i = View.VISIBLE;
        }
        textView.setVisibility(i);
        navBigDistanceUnit.setVisibility(isKeepDisplay ? View.GONE : View.VISIBLE);
        navBigDistance.setVisibility(isKeepDisplay ? View.GONE : View.VISIBLE);
        navBigDistance.setText(bigDistance);
        // Every 后 character is removed from the unit, so "米后" becomes "米".
        navBigDistanceUnit.setText(bigDistanceUnit.replace("后", ""));
    }

    public void updateDirectionImage(Bitmap bigArrowImage) {
        navBigDirectionImage.setImageBitmap(bigArrowImage);
    }

    public void updateDirectionText(String directionText) {
        if (this.navBigRoadRich != null) {
            this.navBigRoadRich.setText(directionText);
        }
    }

    /**
     * A null bitmap hides both the label and the arrow of the follow-up turn. A non-null bitmap
     * shows both and sets the image.
     */
    public void updateNextDirection(Bitmap nextBitmap) {
        if (nextBitmap == null) {
            navBigRoadNext.setVisibility(View.GONE);
            navBigNextDirectionImage.setVisibility(View.GONE);
            return;
        }
        navBigRoadNext.setVisibility(View.VISIBLE);
        navBigNextDirectionImage.setVisibility(View.VISIBLE);
        navBigNextDirectionImage.setImageBitmap(nextBitmap);
    }

    private void init() {
        inflate(getContext(), R.layout.didinavi_full_big_info_view, this);
        navBigHighWayView = findViewById(R.id.navBigHighWayView);
        navBigRoadNameTextView = findViewById(R.id.navBigRoadNameTextView);
        navBigDirectionImage = findViewById(R.id.navBigDirectionImage);
        navBigDistanceNow = findViewById(R.id.navBigDistanceNow);
        navBigDistanceUnit = findViewById(R.id.navBigDistanceUnit);
        navBigDistance = findViewById(R.id.navBigDistance);
        navBigRoadRich = findViewById(R.id.navBigRoadRich);
        navBigRoadNext = findViewById(R.id.navBigRoadNext);
        navBigNextDirectionImage = findViewById(R.id.navBigNextDirectionImage);
        // The highway icon and the follow-up turn start hidden, and only their update methods show
        // them.
        navBigHighWayView.setVisibility(View.GONE);
        navBigRoadNext.setVisibility(View.GONE);
        navBigNextDirectionImage.setVisibility(View.GONE);
        int backgroundColor = skinProvider.getResourceInt("navBigCardBgColor");
        // The corner radius comes from the top-card dimension. The background colour comes from
        // the skin current at this point, and the progress foreground from a fixed colour.
        bigPicBgDrawable = new BigPicBgDrawable(getContext().getResources().getDimension(R.dimen.didinavi_full_topcard_radius), getNavColor(backgroundColor), getContext().getResources().getColor(R.color.full_nav_card_big_pic_progress_forground));
        setBackground(bigPicBgDrawable);
    }

    /**
     * Resolves a colour resource id, such as those returned by the skin provider, into a colour
     * value.
     */
    private int getNavColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public void updateBigViewProgress(BigViewProgressData progressData) {
        MR2Log.i(TAG, "updateBigViewProgress data=" + progressData + " bigPicBgDrawable=" + bigPicBgDrawable);
        if (bigPicBgDrawable != null) {
            // The progress value passes straight to the background drawable, which redraws the
            // card fill.
            bigPicBgDrawable.setProgress(progressData.progress);
        }
    }
}
