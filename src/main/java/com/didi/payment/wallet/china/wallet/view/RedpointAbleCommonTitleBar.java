/*
 * Extends the shared title bar so a small red dot can appear at its top-right corner. Every
 * constructor runs init, which gives the right text view 16dp of end padding and hides the bottom
 * line. The dot is built lazily on the first show call and is then only toggled.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.util.PayUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * 功能： title上暴露redpoint支持
 */
public class RedpointAbleCommonTitleBar extends CommonTitleBar {

    public RedpointAbleCommonTitleBar(Context context) {
        super(context);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    /**
     * Stays null until the first showRightPoint call; hideRightPoint relies on that to do nothing
     * before then.
     */
    protected ImageView redPoint;
    
    private void init(){
        //设置默认的右上角的padding
        getRightTextView().setPaddingRelative( 0  , 0, PayUtil.dip2px(getContext(),12+4),0 );
        //隐藏底下的line
        setTitleBarLineVisible(View.GONE);
    }

    /**
     * The first call builds a 7x7dp dot with 2dp top and 12dp right margins, pinned to the
     * parent's top-right corner. Later calls only make it visible.
     */
    public void showRightPoint(){
        if (redPoint==null){
            redPoint = new ImageView(getContext());
            redPoint.setBackground(null);
            redPoint.setImageResource(R.drawable.wallet_item_redpoint);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PayUtil.dip2px(getContext(),7),PayUtil.dip2px(getContext(),7));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = PayUtil.dip2px(getContext(),2);
            params.rightMargin = PayUtil.dip2px(getContext(),12);
            redPoint.setLayoutParams(params);
            ViewParent rightParent = getRightTextView().getParent();
            // The alignment rules only take effect inside a RelativeLayout, so the dot is added
            // only when the right text view's parent is one.
            if (rightParent instanceof RelativeLayout){
                ((RelativeLayout) rightParent).addView(redPoint,params);
                getRightTextView().setPaddingRelative( 0  , 0, PayUtil.dip2px(getContext(),12+4),0 );
            }
        }else{
            redPoint.setVisibility(VISIBLE);
        }
    }

    /**
     * Hiding keeps the view attached, so a later show reuses it instead of building a new one.
     */
    public void hideRightPoint(){
        if (redPoint!=null){
            redPoint.setVisibility(GONE);
        }
    }
}
