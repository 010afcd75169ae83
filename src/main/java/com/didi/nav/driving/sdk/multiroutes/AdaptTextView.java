/*
 * Hides this text view after layout when its text, left compound drawable and right margin would
 * run past the parent's measured width. The check also narrows the parent container and re-applies
 * the enclosing ConstraintLayout's constraints. So the view expects LinearLayout layout params, a
 * ViewGroup parent and a ConstraintLayout grandparent.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.nav.sdk.common.utils.MR2Log;

public class AdaptTextView extends AppCompatTextView {

    private static final String TAG = "AdaptTextView";

    public AdaptTextView(Context context) {
        super(context);
    }

    public AdaptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a visible view is checked, and once set to GONE it is skipped on later layouts, so
        // it stays hidden until made visible again.
        if (getVisibility() == VISIBLE) {
            if (!isCompleteShow(left, top, right, bottom)) {
                setVisibility(GONE);
                MR2Log.e(TAG, "can not complete show text = " + getText());
            }
        }
    }

    /**
     * Not a pure query: on overflow it also shrinks the parent's width before returning false.
     * Example: left 300, text 120, drawable 24 and right margin 8 give 452, which exceeds a parent
     * 400 wide, so the parent's width becomes 300 - 8 - leftMargin.
     */
    public boolean isCompleteShow(int left, int top, int right, int bottom) {
        CharSequence content = getText();
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        float textWidth = getPaint().measureText(content.toString());
        LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) getLayoutParams();
        int margin = linearLp.rightMargin;
        Drawable[] ds = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom, so index 0 counts only the left
        // drawable.
        Drawable drawable = (ds == null || ds.length <= 0) ? null : ds[0];
        int drawableWidth = drawable != null ? getCompoundDrawablePadding() + drawable.getMinimumWidth() : 0;
        float totalDistance = left + textWidth + drawableWidth + margin;
        View parent = (View) getParent();
        if (totalDistance > parent.getMeasuredWidth()) {
            int showWidth = left - margin - linearLp.leftMargin;
            ViewGroup parentGroup = (ViewGroup) getParent();
            ViewGroup.LayoutParams parentLp = parentGroup.getLayoutParams();
            parentLp.width = showWidth;
            ((ViewGroup) getParent()).setLayoutParams(parentLp);
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent().getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning and applying the same constraints makes the ConstraintLayout lay out again
            // with the parent's new width.
            constraintSet.clone(constraintLayout);
            constraintSet.applyTo(constraintLayout);
            return false;
        }
        return true;
    }

}
