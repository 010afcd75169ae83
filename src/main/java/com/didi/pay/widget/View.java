/*
 * Script-facing container component built on the Hummer View. It adds elevation control, a tap
 * helper, an appendChild that tolerates re-parenting, and a removeAll that keeps the bg child at
 * index 0. beginAnimation records the current Yoga layout height, and endAnimation invokes its
 * callback at once without animating. onSetBackground stores the drawable and, when shadowStr
 * holds text, redraws through setShadow and returns true. The private helpers load bottom-in or
 * bottom-out view animations and fire the callback from onAnimationEnd.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.R;
import com.didi.payment.base.utils.PayLogUtils;
import com.facebook.yoga.YogaNode;

@Component("View")
public class View extends com.didi.hummer.component.view.View implements BgHookYogaLayout.BackgroundInterceptor {
    public static final String MODULE = "Widget";

    /**
     * Height captured by beginAnimation; doExpandSelfAnimation logs it as the starting value.
     */
    private float animBeginHeight = 0;
    private Drawable orignalBackground;
    private String shadowStr;
    /**
     * Optional background child; when it is set, removeAll re-adds it as the first child.
     */
    private ShadowView bg;
    public View(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @JsMethod("zPosition")
    public void setZPosition(float elevation) {
        // translationZ exists from API 21, so on older versions the call does nothing. Clearing
        // the outline provider stops the platform from drawing its elevation shadow, so only the
        // z-ordering changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getView().setTranslationZ(elevation);
            getView().setOutlineProvider(null);
        }
    }

    @JsMethod("addClick")
    public void addClick(JSCallback clickCallBack){
        addEventListener("tap", clickCallBack);
    }

    /**
     * 适配去重逻辑,
     * @param child HMBase
     */
    @Override
    @JsMethod("appendChild")
    public void appendChild(HMBase child) {

        // Detaches a child that already has a parent before it is added. A child of this view goes
        // through this component's removeChild. Any other parent is cast to ViewGroup and removes
        // the child directly. Any exception, including a failed cast, is logged and swallowed so
        // super.appendChild still runs.
        try {
            if(child.getView() != null && child.getView().getParent() != null) {
                PayLogUtils.w("HummerPay", MODULE
                        ,"remove view before add: " + child);
                if(child.getView().getParent() == this.getView()) {
                    removeChild(child);
                } else {
                    PayLogUtils.w("HummerPay", MODULE,
                            "remove view from other parent before add: " + child);
                    ((ViewGroup)child.getView().getParent()).removeView(child.getView());
                }

            }
        } catch (Exception e) {
            PayLogUtils.w("HummerPay", MODULE,
                    "remove view before add error.");
        }
        super.appendChild(child);
    }

    @JsMethod("beginAnimation")
    public void beginAnimation() {
        // Reads the Yoga node's computed height, so a layout pass must already have run for the
        // value to mean anything.
        animBeginHeight = getYogaNode().getLayoutHeight();
    }

    /**
     * 不执行动画，直接回调；animDirection 被忽略
     * @param animDirection - 动画方向（未使用）
     * @param afterAnimCallback - 回调
     */
    @JsMethod("endAnimation")
    public void endAnimation(int animDirection, JSCallback afterAnimCallback) {
        if (afterAnimCallback != null) {
            afterAnimCallback.call();
        }
    }

    private void doExpandSelfAnimation(JSCallback animFinishCallback) {
        float animEndHeight = getYogaNode().getLayoutHeight();
        PayLogUtils.d("HummerPay", MODULE, "doExpandSelfAnimation from: " + animBeginHeight + ", to: " + animEndHeight);

        if (animFinishCallback != null) {
            animFinishCallback.call();
        }
    }

    private void doTopDownHideAnimation(final JSCallback animFinishCallback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out2);
        // The running animation is cleared first so the new one replaces it instead of overlapping
        // it.
        getView().clearAnimation();
        getView().setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animFinishCallback != null) {
                    animFinishCallback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
    }

    private void doBottomUpShowAnimation(final JSCallback animFinishCallback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in2);
        getView().clearAnimation();
        getView().setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animFinishCallback != null) {
                    animFinishCallback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
    }

    @Override
    @JsMethod("removeAll")
    public void removeAll() {
        if (bg != null) {
            // The bg node is read before removeAllViews so its style can be copied onto the node
            // bg gets when it is re-added at index 0. This keeps bg behind every child added
            // later.
            YogaNode yogaNode = getView().getYogaNodeForView(bg);
            getView().removeAllViews();
            getView().addView(bg, 0);
            getView().getYogaNodeForView(bg).copyStyle(yogaNode);
        } else {
            getView().removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getView() != null) {
            getView().removeAllViews();
        }
    }

    class ShadowView extends android.view.View {
        public int pL;
        public int pT;
        public int pR;
        public int pB;

        public ShadowView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures larger than the parent by the paddings: a 100x50 parent with pL=pR=4 and
            // pT=pB=2 gives 108x54. The parent must be a ViewGroup at measure time.
            setMeasuredDimension((((ViewGroup) getParent()).getWidth() + pR + pL)
                    , ((ViewGroup) getParent()).getHeight() + pT + pB);
        }
    }

    @Override
    public boolean onSetBackground(Drawable drawable) {
        orignalBackground = drawable;
        // The drawable is stored before this check, so it is kept even when no shadow is
        // configured.
        if (TextUtils.isEmpty(shadowStr)) {
            return false;
        }

        setShadow(shadowStr);

        return true;
    }

    private static int rgba2argb(int rgba) {
        // Moves the low byte to the top and shifts the rest down: 0x11223344 becomes 0x44112233.
        // The 0xffffff mask drops the sign bits that the arithmetic shift brings in.
        return (rgba << 24) | ((rgba >> 8) & 0xffffff);
    }
}
