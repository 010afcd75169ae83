/*
 * LinearLayout widget that renders a restriction-number response. It hides itself for showType 0,
 * sets a tips string for type 1, and for type 2 draws one image per digit string followed by a
 * fixed label. Results arrive through the IView methods, usually from RestrictPresenter, and any
 * failure hides the view. A hide, a type-1 update or a failure fires the single registered
 * listener; type 2 fires it only while the view is not visible.
 */
package com.didi.nav.driving.sdk.restrict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

import java.util.List;

public class RestricNumView extends LinearLayout implements IView {
    public static final String TAG = "RestricNumView";

    /**
     * Label text: the tips for type 1, or the fixed label after the digits for type 2.
     */
    private TextView mTipsView;
    /**
     * Container for the digit images. It is cleared before each type-1 or type-2 render, so images
     * never pile up across responses.
     */
    private LinearLayout mNumsLayout;
    /**
     * Only one listener is kept; registering another replaces it.
     */
    private OnVisibleChangeListener onVisibleChangeListener;


    public RestricNumView(Context context) {
        super(context);
        init(context);
    }


    public RestricNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view (attachToRoot is true) and then caches the two children.
     * With a null context nothing is inflated, and both fields stay null.
     */
    public void init(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "gen RestricNumView failed for no context");
            return;
        }
        MR2Log.i(TAG, "RestricNumView init = " + this);
        View view = LayoutInflater.from(context).inflate(R.layout.self_driving_restric_num_view_layout, this, true);
        mTipsView = view.findViewById(R.id.restric_tips);
        mNumsLayout = view.findViewById(R.id.nums_layout);
    }


    /**
     * Dispatches on showType. A value other than 0, 1 or 2 changes nothing and notifies no one.
     */
    @Override
    public void showView(FetchRestricNumResponse resp) {
        MR2Log.i(TAG, "resp = " + resp);
        if (resp.showType == 0) {
            setVisibility(GONE);
            notifyVisibleChanged();
        } else if (resp.showType == 1) {
            // The digit images are removed so a previous type-2 render does not remain beside the
            // tips text. This happens only when the tips view exists.
            if (mTipsView != null) {
                if (mNumsLayout != null) {
                    mNumsLayout.removeAllViews();
                }
                mTipsView.setText(resp.tips);
            }
            notifyVisibleChanged();
        } else if (resp.showType == 2) {
            showNumsView(resp.nums);
        }
    }

    /**
     * The reason is only logged; every failure hides the widget.
     */
    @Override
    public void onFailed(String reason) {
        MR2Log.e(TAG, "reason = " + reason);
        setVisibility(GONE);
        notifyVisibleChanged();
    }

    /**
     * Maps a one-character digit string to its drawable. Anything else, such as "10" or "A",
     * returns 0, and genNumView treats 0 as no image.
     */
    public int getResourceForNum(String num) {
        switch (num) {
            case "0":
                return R.drawable.self_driving_restrict_num_0;
            case "1":
                return R.drawable.self_driving_restrict_num_1;
            case "2":
                return R.drawable.self_driving_restrict_num_2;
            case "3":
                return R.drawable.self_driving_restrict_num_3;
            case "4":
                return R.drawable.self_driving_restrict_num_4;
            case "5":
                return R.drawable.self_driving_restrict_num_5;
            case "6":
                return R.drawable.self_driving_restrict_num_6;
            case "7":
                return R.drawable.self_driving_restrict_num_7;
            case "8":
                return R.drawable.self_driving_restrict_num_8;
            case "9":
                return R.drawable.self_driving_restrict_num_9;
            default:
                return 0;
        }
    }

    public void showNumsView(List<String> nums) {
        MR2Log.i(TAG, "showNumsView nums=" + nums);
        // A null or empty list is handled as a failure, which hides the view.
        if (nums == null || nums.size() == 0) {
            MR2Log.e(TAG, "error no nums show");
            onFailed("no_nums");
            return;
        }
        // The listener fires before the images are rebuilt, and only when the view is not
        // currently visible.
        if (getVisibility() != VISIBLE) {
            notifyVisibleChanged();
        }
        mNumsLayout.removeAllViews();
        // Strings with no drawable are skipped, so fewer images than entries can appear.
        for (int i = 0; i < nums.size(); i++) {
            String s = nums.get(i);
            ImageView iv = genNumView(s);
            if (iv == null) {
                MR2Log.e(TAG, "imageView is null s = " + s);
                continue;
            }
            // Each image is 12 by 15.5 dp, converted through UtilsFunction.dip for the current
            // context.
            LayoutParams params = new LayoutParams(UtilsFunction.dip(getContext(), 12.0f), UtilsFunction.dip(getContext(), 15.5f));
            // The gap goes only between images. Checking childCount rather than i keeps the first
            // visible image flush even when earlier entries were skipped.
            if (mNumsLayout.getChildCount() > 0) {
                params.leftMargin = UtilsFunction.dip(getContext(), 2);
            }
            // The trailing margin goes on the last list entry. If that entry is skipped, no image
            // gets the margin.
            if (i == nums.size() - 1) {
                params.rightMargin = UtilsFunction.dip(getContext(), 5);
            }
            mNumsLayout.addView(iv, params);
        }
        // After the digits are placed, the label switches to a fixed string.
        mTipsView.setText("限行");
    }


    /**
     * Returns null for strings with no drawable. FIT_XY stretches the digit to the fixed size the
     * caller sets in its LayoutParams.
     */
    private ImageView genNumView(String num) {
        int res = getResourceForNum(num);
        if (res == 0) {
            return null;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(res);
        return imageView;
    }

    /**
     * Single-method callback invoked by notifyVisibleChanged.
     */
    public interface OnVisibleChangeListener {
        void onVisibleChange();
    }

    public void addOnVisibleChangeListener(OnVisibleChangeListener l) {
        this.onVisibleChangeListener = l;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void notifyVisibleChanged() {
        if (onVisibleChangeListener != null) {
            onVisibleChangeListener.onVisibleChange();
        }
    }

}
