/*
 * Shows a safe-driving card for a finished trip: four risk counters with labels and separators, a
 * headline, a styled hint line and a "more" link. updateValue drives everything: it uses the risk
 * list to decide whether the counter row appears, highlights counters with a positive count, picks
 * the headline text, and builds the hint from text attributes. setOnMoreClickListener and
 * setTopIntervalVisible only attach the link listener and toggle the top spacer.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.model.Text;
import com.didi.nav.driving.sdk.homeact.model.TextAttr;
import com.didi.nav.driving.sdk.tripfinish.model.TripRiskInfo;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class TripFinishSafeDrvView extends ConstraintLayout {

    private TextView tvHint;
    private TextView tvContent;
    private TextView tvMore;

    private TextView tvRapidAccVal;
    private TextView tvRapidAcc;

    private TextView tvSlowDownVal;
    private TextView tvSlowDown;

    private TextView tvSharpTurnVal;
    private TextView tvSharpTurn;

    private TextView tvSuddenChangeVal;
    private TextView tvSuddenChange;

    private TextView tvTitle;

    private View leftSeparate;
    private View midSeparate;
    private View rightSeparate;
    private View vInterval;

    public TripFinishSafeDrvView(Context context) {
        this(context, null);
    }

    public TripFinishSafeDrvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripFinishSafeDrvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.selfdriving_widget_tripfinish_safe_drv, this);
        tvRapidAccVal = (TextView) rootView.findViewById(R.id.sefldriving_safe_rapid_acc_val);
        tvRapidAcc = (TextView) rootView.findViewById(R.id.sefldriving_safe_rapid_acc);
        tvSlowDownVal = (TextView) rootView.findViewById(R.id.sefldriving_safe_slow_down_val);
        tvSlowDown = (TextView) rootView.findViewById(R.id.sefldriving_safe_slow_down);
        tvSharpTurnVal = (TextView) rootView.findViewById(R.id.sefldriving_safe_sharp_turn_val);
        tvSharpTurn = (TextView) rootView.findViewById(R.id.sefldriving_safe_sharp_turn);
        tvSuddenChangeVal = (TextView) rootView.findViewById(R.id.sefldriving_safe_sudden_change_val);
        tvSuddenChange = (TextView) rootView.findViewById(R.id.sefldriving_safe_sudden_change);
        tvMore = (TextView) rootView.findViewById(R.id.selfdriving_safe_more);
        tvHint = (TextView) rootView.findViewById(R.id.selfdriving_safe_hint);
        tvTitle = (TextView) rootView.findViewById(R.id.selfdriving_safe_title);
        tvContent = (TextView) rootView.findViewById(R.id.selfdriving_safe_content);
        vInterval = rootView.findViewById(R.id.selfdriving_tripfinish_safe_interval);
        leftSeparate = rootView.findViewById(R.id.separate_left);
        midSeparate = rootView.findViewById(R.id.separate_mid);
        rightSeparate = rootView.findViewById(R.id.separate_right);
    }

    /**
     * defHeadInfo overrides the default headline when it is non-empty. text drives the hint and
     * may be null. messageList may be null or hold null entries.
     */
    public void updateValue(String defHeadInfo, Text text, List<TripRiskInfo> messageList) {
        // A null or empty list hides the whole counter row, separators included.
        if (CollectionUtil.isEmpty(messageList)){
            setRiskInfosVisable(false);
        }else {
            // The row is shown only if at least one non-null entry has a positive count, so a list
            // whose counts are all zero is handled like an empty one.
            boolean hasValues = false;
            for (TripRiskInfo riskInfo : messageList) {
                if(riskInfo != null && riskInfo.count > 0){
                    hasValues = true;
                    break;
                }
            }

            if (hasValues) {
                // Only types 16, 8, 4 and 128 are mapped, each to its own value/label pair, and
                // other types are ignored. A matched entry with a positive count writes its count
                // and the highlight colour, and a later entry of the same type overwrites an
                // earlier one. A counter with no positive entry keeps whatever text and colour it
                // already had.
                for (TripRiskInfo riskInfo : messageList) {
                    if (riskInfo == null) {
                        continue;
                    }
                    if (riskInfo.type == 16 && riskInfo.count > 0) {
                        tvRapidAccVal.setText(riskInfo.count + "");
                        tvRapidAccVal.setTextColor(Color.parseColor("#FFFF7C46"));
                        tvRapidAcc.setTextColor(Color.parseColor("#FFFF7C46"));
                    }
                    if (riskInfo.type == 8 && riskInfo.count > 0) {
                        tvSlowDownVal.setText(riskInfo.count + "");
                        tvSlowDownVal.setTextColor(Color.parseColor("#FFFF7C46"));
                        tvSlowDown.setTextColor(Color.parseColor("#FFFF7C46"));
                    }

                    if (riskInfo.type == 4 && riskInfo.count > 0) {
                        tvSharpTurnVal.setText(riskInfo.count + "");
                        tvSharpTurnVal.setTextColor(Color.parseColor("#FFFF7C46"));
                        tvSharpTurn.setTextColor(Color.parseColor("#FFFF7C46"));
                    }

                    if (riskInfo.type == 128 && riskInfo.count > 0) {
                        tvSuddenChangeVal.setText(riskInfo.count + "");
                        tvSuddenChangeVal.setTextColor(Color.parseColor("#FFFF7C46"));
                        tvSuddenChange.setTextColor(Color.parseColor("#FFFF7C46"));
                    }
                }
                // When the counters are shown, the headline view is hidden and the spacer and
                // title get fixed bottom margins of 94 dp and 65 dp, converted to pixels for this
                // display.
                tvContent.setVisibility(GONE);
                setRiskInfosVisable(true);
                ConstraintLayout.LayoutParams  layoutParams = (ConstraintLayout.LayoutParams) vInterval.getLayoutParams();
                layoutParams.bottomMargin = UtilsFunction.dip(getContext(), 94);
                vInterval.setLayoutParams(layoutParams);

                ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
                titleLayoutParams.bottomMargin = UtilsFunction.dip(getContext(), 65);
                tvTitle.setLayoutParams(titleLayoutParams);
            }else{
                setRiskInfosVisable(false);
            }
        }

        // The headline text is set in every branch, even when tvContent was hidden above.
        String content = getResources().getString(R.string.selfdriving_safe_behavior);

        if(!TextUtils.isEmpty(defHeadInfo)){
            content = defHeadInfo;
        }

        tvContent.setText(content);

        // With no hint text, a fixed reminder is shown, and a span over index 0 to 1 gives its
        // leading asterisk the highlight colour.
        if (text == null || TextUtils.isEmpty(text.text)) {
            SpannableStringBuilder spn = new SpannableStringBuilder();
            spn.append("* 星途提醒您：请遵守交通规则，注意驾驶安全");
            spn.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF7C46")), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvHint.setText(spn);
            return;
        }

        // Text without attributes is shown unstyled.
        if (CollectionUtil.isEmpty(text.attrs)) {
            tvHint.setText(text.text);
            return;
        }

        // Each attribute styles the range location to location+length; a range running past the
        // end of the text is skipped.
        SpannableStringBuilder spn = new SpannableStringBuilder(text.text);
        // Example: for a 10-character text, location 7 with length 3 styles indices 7 to 9, while
        // location 8 with length 3 reaches 11 and is skipped.
        for (TextAttr attr : text.attrs) {
            if (attr.location + attr.length > spn.length()) {
                continue;
            }
            // The colour defaults to a fixed value. Color.parseColor throws
            // IllegalArgumentException on a malformed string, and that falls back to the same
            // default instead of aborting the whole hint.
            int color = Color.parseColor("#FF8F8F8F");
            if (!TextUtils.isEmpty(attr.color)) {
                try {
                    color = Color.parseColor(attr.color);
                } catch (IllegalArgumentException e) {
                    color = Color.parseColor("#FF8F8F8F");
                }
            }
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end of a range takes on
            // that range's style.
            spn.setSpan(new ForegroundColorSpan(color), attr.location, attr.location + attr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Bold and italic are added as separate StyleSpans, so an attribute with both flags
            // renders bold italic; underline is applied independently of either.
            if (attr.bold) {
                spn.setSpan(new StyleSpan(Typeface.BOLD), attr.location, attr.location + attr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            if (attr.italic) {
                spn.setSpan(new StyleSpan(Typeface.ITALIC), attr.location, attr.location + attr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            if (attr.underscode) {
                spn.setSpan(new UnderlineSpan(), attr.location, attr.location + attr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        tvHint.setText(spn);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        // A null listener is ignored, so any earlier listener stays attached.
        if (listener != null) {
            tvMore.setOnClickListener(listener);
        }
    }

    public void setTopIntervalVisible(boolean visible){
        if (vInterval != null){
            vInterval.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Toggles the eight counter texts and three separators together using GONE, so the hidden row
     * takes no layout space.
     */
    private void setRiskInfosVisable(boolean visable){
        tvRapidAccVal.setVisibility(visable ? VISIBLE : GONE);
        tvRapidAcc.setVisibility(visable ? VISIBLE : GONE);
        tvSlowDownVal.setVisibility(visable ? VISIBLE : GONE);
        tvSlowDown.setVisibility(visable ? VISIBLE : GONE);
        tvSharpTurnVal.setVisibility(visable ? VISIBLE : GONE);
        tvSharpTurn.setVisibility(visable ? VISIBLE : GONE);
        tvSuddenChangeVal.setVisibility(visable ? VISIBLE : GONE);
        tvSuddenChange.setVisibility(visable ? VISIBLE : GONE);
        leftSeparate.setVisibility(visable ? VISIBLE : GONE);
        midSeparate.setVisibility(visable ? VISIBLE : GONE);
        rightSeparate.setVisibility(visable ? VISIBLE : GONE);
    }
}
