/*
 * Stand-in for the IM SDK's guide bubble: a text shown under its target view in a popup (the
 * bubble's arrow, close fork and line wrapping options are not drawn here).
 */
package com.didi.beatles.im.views.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class IMSimpleGuideView {

    private final PopupWindow popup;
    private final View target;

    private IMSimpleGuideView(PopupWindow popup, View target) {
        this.popup = popup;
        this.target = target;
    }

    public void show() {
        if (target != null && target.getWindowToken() != null) {
            popup.showAsDropDown(target);
        }
    }

    public static class Builder {
        private final Context context;
        private String text;
        private View target;
        private boolean outsideTouchable;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isShowForkView(boolean show) {
            return this;
        }

        public Builder setGuideText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTargetView(View target) {
            this.target = target;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        public Builder setMaxWordNumSingleLine(int num) {
            return this;
        }

        public Builder setLayoutGravity(int gravity) {
            return this;
        }

        public Builder setGrivaty(int gravity) {
            return this;
        }

        public Builder setDismissListener(PopupWindow.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public IMSimpleGuideView create() {
            TextView view = new TextView(context);
            view.setText(text);
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setOnDismissListener(dismissListener);
            return new IMSimpleGuideView(popup, target);
        }
    }
}
