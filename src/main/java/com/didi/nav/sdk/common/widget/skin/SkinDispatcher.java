/*
 * Applies a SkinProvider to a view tree: dispatchSkinInner walks it depth-first, visiting each
 * group before its children, and dispatchView hands the provider to any view implementing Skinable
 * while skipping the rest.
 */
package com.didi.nav.sdk.common.widget.skin;

import android.view.View;
import android.view.ViewGroup;

/**
 * Skin 分发类
 */
final class SkinDispatcher {

    private SkinDispatcher() {

    }

    /**
     * 皮肤分发父视图
     *
     * @param parent           传皮肤切换的父布局
     * @param resourceProvider 皮肤配置
     */
    public static void dispatchSkinInner(View parent, SkinProvider resourceProvider) {
        // A group is offered the skin first, then each child in index order; a plain View is
        // treated as a one-node tree.
        if (parent instanceof ViewGroup) {
            dispatchView(parent, resourceProvider);
            ViewGroup parentView = (ViewGroup) parent;
            int childCount = parentView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = parentView.getChildAt(index);
                if (child instanceof ViewGroup) {
                    // 如果还是ViewGroup则递归遍历
                    dispatchSkinInner(child, resourceProvider);
                } else {
                    dispatchView(child, resourceProvider);
                }
            }
        } else {
            dispatchView(parent, resourceProvider);
        }
    }

    private static void dispatchView(View view, SkinProvider resourceProvider) {
        if (view instanceof Skinable) {
            ((Skinable) view).onSkin(resourceProvider);
        }
    }

}
