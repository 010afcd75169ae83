/*
 * Shows the next-maneuver panel of light navigation: a direction image, the next road name, a
 * distance with its unit, a rich direction line, a highway icon and a back button. Child views are
 * looked up once in onFinishInflate, so every update method needs the layout inflated first;
 * before that the fields are null. Callers push data through the update methods and switch the
 * color scheme with onNaviModeChanged. Back-button clicks go through initBackClickListener, or can
 * be triggered with performCloseClick.
 */
package com.didi.nav.ui.widget.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.ui.R;

public class LightNavTitleBarView extends LinearLayout {

    /**
     * Distance number, shown together with the unit only when there is no "now" text.
     */
    private TextView lightNavDistance;

    private TextView lightNavDistanceUnit;

    /**
     * Shown alone, in place of the number and unit, when updateNextDistance gets hasNowDistance
     * true.
     */
    private TextView lightNavDistanceNow;

    private TextView lightNavRoadNameTextView;

    private ImageView lightNavDirectionImage;

    /**
     * Rich direction text. It starts hidden and becomes visible on the first updateNextDistance
     * call.
     */
    private TextView lightNavRoadRich;

    private ImageView lightNavBack;

    /**
     * Highway icon. It starts hidden, and only the two-argument updateHighWayStatus can show it.
     */
    private ImageView lightNavHighWayView;

    public LightNavTitleBarView(Context context) {
        this(context, null);
    }

    public LightNavTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LightNavTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lightNavHighWayView = findViewById(R.id.lightNavHighWayView);
        lightNavDirectionImage = findViewById(R.id.lightNavDirectionImage);
        lightNavRoadNameTextView = findViewById(R.id.lightNavRoadNameTextView);
        lightNavDistanceNow = findViewById(R.id.lightNavDistanceNow);
        lightNavDistanceUnit = findViewById(R.id.lightNavDistanceUnit);
        lightNavDistance = findViewById(R.id.lightNavDistance);
        lightNavRoadRich = findViewById(R.id.lightNavRoadRich);
        lightNavBack = findViewById(R.id.lightNavBack);
        // Fake bold draws the three distance texts bold without needing a bold typeface.
        lightNavDistance.getPaint().setFakeBoldText(true);
        lightNavDistanceNow.getPaint().setFakeBoldText(true);
        lightNavDistanceUnit.getPaint().setFakeBoldText(true);
        // Both views start hidden: the rich text appears on the first distance update, and the
        // highway icon appears only when a caller reports highway status.
        lightNavRoadRich.setVisibility(GONE);
        lightNavHighWayView.setVisibility(GONE);
    }

    /**
     * Picks the fast-route or normal back icon and one text color, then applies that color to all
     * five text views so the panel stays uniform.
     */
    public void onNaviModeChanged(boolean isNaviByFastRoute) {
        if (isNaviByFastRoute) {
            lightNavBack.setImageResource(R.drawable.didinavi_light_back_fast);
            int lightNavTitlebarTextFast = getResources().getColor(R.color.lightnav_titlebar_text_fast);
            lightNavRoadNameTextView.setTextColor(lightNavTitlebarTextFast);
            lightNavDistanceNow.setTextColor(lightNavTitlebarTextFast);
            lightNavDistanceUnit.setTextColor(lightNavTitlebarTextFast);
            lightNavDistance.setTextColor(lightNavTitlebarTextFast);
            lightNavRoadRich.setTextColor(lightNavTitlebarTextFast);
        } else {
            lightNavBack.setImageResource(R.drawable.didinavi_light_back);
            int lightNavTitlebarText = getResources().getColor(R.color.lightnav_titlebar_text);
            lightNavRoadNameTextView.setTextColor(lightNavTitlebarText);
            lightNavDistanceNow.setTextColor(lightNavTitlebarText);
            lightNavDistanceUnit.setTextColor(lightNavTitlebarText);
            lightNavDistance.setTextColor(lightNavTitlebarText);
            lightNavRoadRich.setTextColor(lightNavTitlebarText);
        }
    }

    public void initBackClickListener(OnClickListener backClickListener) {
        lightNavBack.setOnClickListener(backClickListener);
    }

    public void performCloseClick() {
        lightNavBack.performClick();
    }

    /**
     * The image is set even when hiding, so the icon keeps the given resource if it is later shown
     * again.
     */
    public void updateHighWayStatus(boolean isOnHighWay, int resId) {
        lightNavHighWayView.setImageResource(resId);
        lightNavHighWayView.setVisibility(isOnHighWay ? VISIBLE : GONE);
    }

    /**
     * Only swaps the image while the icon is already visible; when it is hidden the call does
     * nothing, so this overload never makes the icon appear.
     */
    public void updateHighWayStatus(int resId) {
        if (lightNavHighWayView.getVisibility() == VISIBLE) {
            lightNavHighWayView.setImageResource(resId);
        }
    }

    public void updateNextRoadName(String roadName) {
        lightNavRoadNameTextView.setText(roadName);
    }

    /**
     * Either the "now" text is shown alone, or the number with its unit is shown. Texts are set in
     * both cases, and a null unit throws a NullPointerException at the replace call.
     */
    public void updateNextDistance(boolean hasNowDistance, String distance, String unit) {
        lightNavDistanceNow.setVisibility(hasNowDistance ? VISIBLE : GONE);
        lightNavDistanceUnit.setVisibility(hasNowDistance ? GONE : VISIBLE);
        lightNavDistance.setVisibility(hasNowDistance ? GONE : VISIBLE);
        lightNavDistance.setText(distance);
        // Strips every occurrence of 后 from the unit; for example, "公里后" becomes "公里".
        lightNavDistanceUnit.setText(unit.replace("后", ""));
        // The rich direction line is revealed here rather than in updateDirectionText, so it stays
        // hidden until the first distance update.
        lightNavRoadRich.setVisibility(VISIBLE);
    }

    public void updateDirectionImage(Bitmap directImageBitmap) {
        lightNavDirectionImage.setImageBitmap(directImageBitmap);
    }

    public void updateDirectionText(String richDirectStr) {
        // The field is only null before onFinishInflate, and this guard turns the call into a
        // no-op then.
        if (null != lightNavRoadRich) {
            lightNavRoadRich.setText(richDirectStr);
        }
    }

    public void onDestory() {

    }

    /**
     * Returning true consumes every touch that reaches this panel, so touches never fall through
     * to views beneath it. Children with click listeners, such as the back button, still receive
     * their events first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
