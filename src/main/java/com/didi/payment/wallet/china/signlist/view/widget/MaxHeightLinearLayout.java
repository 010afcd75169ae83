/*
 * LinearLayout that limits its own height to the screen height minus the status bar and a 60dp
 * margin. It can also take all touch events away from its children while its intercept flag is
 * set.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.didi.payment.wallet.china.utils.UIUtils;

public class MaxHeightLinearLayout extends LinearLayout {

    protected int maxHeight;
    private boolean isIntercept;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
        // Being clickable makes the layout's own onTouchEvent consume touches that reach it.
        setClickable(true);
        initMaxHeight();
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    /**
     * While the flag is true, events are taken from the children and delivered to this layout
     * instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }


    /**
     * Fills the limit only when it has not been set. For example, a 1920 px screen with a 60 px
     * status bar and 60dp converting to 180 px gives a limit of 1680.
     */
    protected void initMaxHeight() {
        if (maxHeight <= 0) {
            maxHeight = UIUtils.getScreenHeight(getContext()) - UIUtils.getStatusbarHeight(getContext())
                    - UIUtils.dip2pxInt(getContext(), 60);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is capped and the measure mode is kept, so AT_MOST 2000 becomes AT_MOST
        // 1680.
        size = size > maxHeight ? maxHeight : size;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
