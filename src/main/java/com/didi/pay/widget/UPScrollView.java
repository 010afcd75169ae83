/*
 * Builds a scrollable container from three nested layers: an outer FrameLayout holds a ScrollView
 * or HorizontalScrollView, which holds a ScrollYogaView where script children are laid out. The
 * constructor fixes the scroll direction from the initial options. Styles apply to the outer node
 * and, without the size along the scroll axis, to the inner container, so the content can grow
 * past the viewport. While the content is attached, a global layout listener writes its measured
 * size back into the outer node, clamped between that node's min and max. Children and inset
 * padding go to the container, and scroll calls go to the scroll view.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.render.utility.RemUtil;
import com.didi.hummer.render.utility.YogaAttrUtils;
import com.didi.payment.base.utils.PayLogUtils;
import com.facebook.yoga.YogaEdge;

import java.util.HashMap;
import java.util.Map;

@Component(UPScrollView.MODULE)
public class UPScrollView extends HMBase<FrameLayout> {
    /**
     * Direction codes that scripts pass to fullScroll. fullScroll translates them into the
     * platform's focus constants.
     */
    public final static int FOCUS_UP = 1;
    public final static int FOCUS_DOWN = 2;
    public final static int FOCUS_LEFT = 3;
    public final static int FOCUS_RIGHT = 4;
    public static final String MODULE = "UPScrollView";
    /**
     * Set once in the constructor. It decides the scroll view type, the container's orientation
     * and which size keys setStyle removes.
     */
    private boolean isHorizontal = false;
    // inset参数
    @JsProperty("inset")
    public HashMap inset;

    /**
     * Holds the script children and is the only child of scrollView.
     */
    private ScrollYogaView childContainer;
    private FrameLayout scrollView;

    public UPScrollView(HummerContext context, JSValue jsValue, Map initValue) {
        super(context, jsValue, null);
        if (initValue != null && !initValue.isEmpty()) {
            // Any non-zero horizontalScroll selects horizontal scrolling. Empty or absent options
            // leave the view vertical.
            isHorizontal = (long) initValue.get("horizontalScroll") != 0;
        }
        childContainer = new ScrollYogaView(context, null, null);
        if (isHorizontal) {
            childContainer.setOrientation(LinearLayout.HORIZONTAL);
            scrollView = new HorizontalScrollView(context);
            ((HorizontalScrollView) scrollView).setHorizontalScrollBarEnabled(false);  // 隐藏水平滚动条
        } else {
            childContainer.setOrientation(LinearLayout.VERTICAL);
            scrollView = new ScrollView(context);
            ((ScrollView) scrollView).setVerticalScrollBarEnabled(false);  // 隐藏垂直滚动条
        }
        ((ViewGroup) childContainer.getView()).setClipChildren(false);
        // Clipping is turned off on the container, the scroll view and the frame, so children
        // drawn outside their bounds stay visible.
        scrollView.setClipChildren(false);
        scrollView.addView(childContainer.getView());
        scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getView().addView(scrollView);
        // Runs after the container is built, because the listener it installs reads the
        // container's view.
        bindView();
    }


    @Override
    protected FrameLayout createViewInstance(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setClipChildren(false);
        return frameLayout;
    }

    /**
     * Each edge missing from the map gets 0 padding. For example, {"left":10,"top":"8px"} gives
     * dp2px(10) on the left and rem2px(8) on top.
     */
    public void setInset(HashMap inset) {
        this.inset = inset;
        // 应用 inset 参数到 ScrollView
        childContainer.getYogaNode().setPadding(YogaEdge.LEFT, convertToPx(this.inset.get("left")));
        childContainer.getYogaNode().setPadding(YogaEdge.TOP, convertToPx(this.inset.get("top")));
        childContainer.getYogaNode().setPadding(YogaEdge.RIGHT, convertToPx(this.inset.get("right")));
        childContainer.getYogaNode().setPadding(YogaEdge.BOTTOM, convertToPx(this.inset.get("bottom")));
    }

    /**
     * Numbers are read as dp. Strings ending in px go through rem2px, and plain numeric strings
     * are read as dp. Anything else, including null, returns 0.
     */
    private int convertToPx(Object value) {
        // 处理 JS 传入的数字或字符串（如 "20" 或 "20px"）
        if (value == null) return 0;
        if (value instanceof Number) {
            return DPUtil.dp2px(getContext(), ((Number) value).floatValue());
        } else if (value instanceof String) {
            String stringValue = (String) value;
            float floatValue = 0;
            if (YogaAttrUtils.isPxNumeric(stringValue)) {
                // 带 px 后缀的字符串（如 "20px"）
                floatValue = Float.parseFloat(stringValue.replace("px", ""));
                return (int) RemUtil.rem2px(floatValue);
            } else if (YogaAttrUtils.isNumeric(stringValue)) {
                // 纯数字字符串
                floatValue = Float.parseFloat(stringValue);
                return DPUtil.dp2px(getContext(), floatValue);
            }
        }
        return 0;
    }

    @Override
    public void setStyle(Map style) {
        super.setStyle(style);
        // The copy keeps the map passed to super unchanged when the scroll-axis size keys are
        // removed.
        Map copyStyle = new HashMap(style);
        // Removing width (horizontal) or height (vertical) lets the content grow along the scroll
        // axis. Sizes across the axis still apply.
        if (isHorizontal) {
            copyStyle.remove("maxWidth");
            copyStyle.remove("width");
        } else {
            copyStyle.remove("maxHeight");
            copyStyle.remove("height");
        }
        childContainer.setStyle(copyStyle);
        ((ViewGroup) childContainer.getView()).setClipChildren(false);
    }

    @JsMethod("appendChild")
    public void add(HMBase child) {
        // Marks the outer node dirty so Yoga measures it again after the content changes.
        getYogaNode().dirty();
        childContainer.appendChild(child);
    }

    @JsMethod("fullScroll")
    public void fullScroll(int direction) {
        // A code that doesn't match the view's axis is ignored. For example, FOCUS_LEFT on a
        // vertical view does nothing.
        if (scrollView instanceof ScrollView) {
            if (direction == FOCUS_UP) {
                ((ScrollView) scrollView).fullScroll(ScrollView.FOCUS_UP);
            } else if (direction == FOCUS_DOWN) {
                ((ScrollView) scrollView).fullScroll(ScrollView.FOCUS_DOWN);
            }
        } else if (scrollView instanceof HorizontalScrollView) {
            if (direction == FOCUS_LEFT) {
                ((HorizontalScrollView) scrollView).fullScroll(View.FOCUS_LEFT);
            } else if (direction == FOCUS_RIGHT) {
                ((HorizontalScrollView) scrollView).fullScroll(View.FOCUS_RIGHT);
            }
        }
    }

    @JsMethod("removeChild")
    public void remove(HMBase child) {
        getYogaNode().dirty();
        childContainer.removeChild(child);
    }

    @JsMethod("removeAll")
    public void removeAll() {
        getYogaNode().dirty();
        childContainer.removeAll();
    }

    /**
     * 监听内容容器的布局变化，并据此同步调整自身宽高
     */
    private void bindView() {
        // After each layout pass, this sends the content's measured size to the outer node.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                updateViewHeight(childContainer.getView().getHeight());
                updateViewWidth(childContainer.getView().getWidth());
            }
        };

        // The listener is registered when the view attaches and removed when it detaches, so it
        // only lives on the observer of the current window.
        childContainer.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                childContainer.getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                childContainer.getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    /**
     * Clamps the content width between minWidth and maxWidth. An unset max means the screen width
     * and an unset min means 0. For example, content 1200 px wide on a 1080 px screen with no max
     * becomes 1080.
     */
    private void updateViewWidth(float width) {
        float maxWidth = getYogaNode().getMaxWidth().value;
        float minWidth = getYogaNode().getMinWidth().value;
        if (Float.isNaN(maxWidth)) {
            maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (Float.isNaN(minWidth)) {
            minWidth = 0;
        }
        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        // Setting the width only when it changed avoids making Yoga dirty on every layout pass,
        // which would start another layout and another callback.
        if (getYogaNode().getLayoutWidth() != width) {
            PayLogUtils.d("HummerPay", "UPScrollView", "setWidth: " + width);
            getYogaNode().dirty();
            getYogaNode().setWidth(width);
        }
    }

    /**
     * Clamps the height the same way, with the screen height as the default max. For example, 300
     * px of content with minHeight 400 becomes 400.
     */
    private void updateViewHeight(float height) {
        float maxHeight = getYogaNode().getMaxHeight().value;
        float minHeight = getYogaNode().getMinHeight().value;
        if (Float.isNaN(maxHeight)) {
            maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        if (Float.isNaN(minHeight)) {
            minHeight = 0;
        }
        if (height < minHeight) {
            height = minHeight;
        } else if (height > maxHeight) {
            height = maxHeight;
        }
        if (getYogaNode().getLayoutHeight() != height) {
            PayLogUtils.d("HummerPay", "UPScrollView", "setHeight: " + height);
            getYogaNode().dirty();
            getYogaNode().setHeight(height);
        }
    }

    /**
     * The layout listener from bindView already makes the size follow the content, so this script
     * call has no work.
     */
    @JsMethod("updateContentSize")
    public void updateContentSize() {
        // nothing to do
    }

    /**
     * Holds a ScrollYogaView's underlying view as a RecyclerView item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(ScrollYogaView itemWrapper) {
            super(itemWrapper.getView());
        }
    }


}
