/*
 * Light-navigation bottom card that shows the remaining time split into hours and minutes, the
 * remaining distance, the arrival day and time, a traffic light count and a button for entering
 * full navigation. updateLightEtaEda formats time and distance through UtilsFunction. It also
 * caches the raw values so that resetEtaEdaInfo can redraw them later. The light count is shown
 * only after a layout pass confirms it fits left of a middle divider view; otherwise it stays
 * invisible. Every touch on the card is consumed.
 */
package com.didi.nav.ui.widget.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;

public class LightNavBottomView extends RelativeLayout{
    private View lightNavCardLightEtaEdaLayout;
    private TextView lightNavCardEtaValue_hour;
    private TextView lightNavCardEtaUnit_hour;
    private TextView lightNavCardEtaValue_minute;
    private TextView lightNavCardEtaUnit_minute;
    private TextView lightNavCardEdaValue;
    private TextView lightNavCardEdaUnit;
    private TextView lightNavCardArriveDay;
    private TextView lightNavCardArriveTime;
    private TextView lightNavCardArriveText;
    private ImageView lightNavGotoFull;

    private TextView lightNavCardLightCntText;
    private View lightNavCardLightCntLayout;
    private View holder_middle_line;

    /**
     * Last values passed to updateLightEtaEda, in the same units as its arguments; both start at
     * 0.
     */
    private int cacheETA, cacheEDA;

    public LightNavBottomView(Context context) {
        this(context, null);
    }

    public LightNavBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LightNavBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lightNavCardLightEtaEdaLayout = findViewById(R.id.lightNavCardLightEtaEdaLayout);
        lightNavCardEtaValue_hour = (TextView) findViewById(R.id.lightNavCardEtaValue_hour);
        lightNavCardEtaUnit_hour = (TextView) findViewById(R.id.lightNavCardEtaUnit_hour);
        lightNavCardEtaValue_minute = (TextView) findViewById(R.id.lightNavCardEtaValue_minute);
        lightNavCardEtaUnit_minute= (TextView) findViewById(R.id.lightNavCardEtaUnit_minute);
        lightNavCardEdaValue = (TextView) findViewById(R.id.lightNavCardEdaValue);
        lightNavCardEdaUnit = (TextView) findViewById(R.id.lightNavCardEdaUnit);
        lightNavCardArriveDay = (TextView) findViewById(R.id.lightNavCardArriveDay);
        lightNavCardArriveTime = (TextView) findViewById(R.id.lightNavCardArriveTime);
        lightNavCardArriveText = (TextView) findViewById(R.id.lightNavCardArriveText);
        lightNavGotoFull = (ImageView) findViewById(R.id.lightNavGotoFull);
        lightNavCardLightCntText = (TextView) findViewById(R.id.lightNavCardLightCntText);
        lightNavCardLightCntLayout = findViewById(R.id.lightNavCardLightCntLayout);
        holder_middle_line = findViewById(R.id.holder_middle_line);

        // Fake bold thickens the glyph strokes through the Paint, so no bold typeface is needed.
        lightNavCardArriveDay.getPaint().setFakeBoldText(true);
        lightNavCardArriveTime.getPaint().setFakeBoldText(true);
        lightNavCardArriveText.getPaint().setFakeBoldText(true);
        lightNavCardEtaValue_hour.getPaint().setFakeBoldText(true);
        lightNavCardEtaValue_minute.getPaint().setFakeBoldText(true);
        lightNavCardEdaValue.getPaint().setFakeBoldText(true);
        lightNavCardLightCntText.getPaint().setFakeBoldText(true);
        // Starts invisible rather than gone, so the layout is still measured and positioned for
        // the fit check in globalLayoutListener.
        lightNavCardLightCntLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops it from reaching views behind the card.
        return true;
    }

    public void initStartClickListener(View.OnClickListener listener) {
        lightNavGotoFull.setOnClickListener(listener);
    }

    public void updateUi(boolean accurate) {
        if (accurate) {
            // When accurate is true the button gets the startfast image; otherwise it gets the
            // plain start image.
            lightNavGotoFull.setImageResource(R.drawable.didinavi_light_btn_startfast);
        } else {
            lightNavGotoFull.setImageResource(R.drawable.didinavi_light_btn_start);
        }
    }

    public void resetEtaEdaInfo() {
        // Redraws from the cached values; before any update this formats an eta of 0 and an eda of
        // 0.
        updateLightEtaEda(cacheETA, cacheEDA);
    }

    public void updateLightEtaEda(int eta, int eda) {
        cacheETA = eta;
        cacheEDA = eda;
        lightNavCardLightEtaEdaLayout.setVisibility(View.VISIBLE);
        // Index 0 feeds the hour views and index 1 the minute views, and a value of 0 or less
        // hides that pair. Example: results of {0, 25} hide the hour pair and show 25 minutes,
        // while {1, 0} show 1 hour and hide the minute pair.
        int[] etaValueResults = UtilsFunction.getNaviEtaValue(eta);
        if(etaValueResults[0] <= 0) {
            lightNavCardEtaValue_hour.setVisibility(View.GONE);
            lightNavCardEtaUnit_hour.setVisibility(View.GONE);
        } else {
            lightNavCardEtaValue_hour.setVisibility(View.VISIBLE);
            lightNavCardEtaUnit_hour.setVisibility(View.VISIBLE);
            lightNavCardEtaValue_hour.setText(String.valueOf(etaValueResults[0]));
        }
        if(etaValueResults[1] <= 0) {
            lightNavCardEtaUnit_minute.setVisibility(View.GONE);
            lightNavCardEtaValue_minute.setVisibility(View.GONE);
        } else {
            lightNavCardEtaUnit_minute.setVisibility(View.VISIBLE);
            lightNavCardEtaValue_minute.setVisibility(View.VISIBLE);
            lightNavCardEtaValue_minute.setText(String.valueOf(etaValueResults[1]));
        }

        lightNavCardEdaValue.setText(UtilsFunction.getEdaValue(eda));
        lightNavCardEdaUnit.setText(UtilsFunction.getEdaUnit(eda));
        // Index 0 fills the arrival day and index 1 the arrival time.
        String[] arriveResults = UtilsFunction.getLightNaviArriveTime(eta);
        lightNavCardArriveDay.setText(arriveResults[0]);
        lightNavCardArriveTime.setText(arriveResults[1]);
    }

    public void updateRouteLightCnt(int count) {
        // A zero or negative count hides the layout at once, with no layout pass.
        if(count <= 0) {
            lightNavCardLightCntLayout.setVisibility(View.INVISIBLE);
        } else {
            lightNavCardLightCntText.setText(String.valueOf(count));
            // Visibility is decided after the next layout, once the new text width shows up in the
            // layout's bounds.
            lightNavCardLightCntLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing the listener on its first call makes the check run once per update instead
            // of on every later layout.
            lightNavCardLightCntLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Example: if the count layout's right edge is at 300px and 5dp equals 10px, the test
            // value is 310. The count is shown when the divider's left edge is at 320 and hidden
            // when it is at 305.
            int right = lightNavCardLightCntLayout.getRight() + UtilsFunction.dip(getContext(),5);
            int left = holder_middle_line.getLeft();
            MR2Log.i("updateRouteLightCnt", "a1:" + right + ", right:" + left);
            if (right < left) {
                lightNavCardLightCntLayout.setVisibility(View.VISIBLE);
            } else {
                lightNavCardLightCntLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void onDestory() {
        // Detaching the listener drops the reference that the button holds.
        lightNavGotoFull.setOnClickListener(null);
    }

}
