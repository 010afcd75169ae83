/*
 * Stand-in for the common UI library's dialog parameters: title text, buttons, button orientation
 * and window gravity, as the login pages build them.
 */
package com.didi.sdk.view.dialog;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

public class FreeDialogParam {

    public interface OnClickListener {
        void onClick(FreeDialog freeDialog, View v);
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public static class FreeText {
        final CharSequence text;
        final Typeface typeface;

        FreeText(CharSequence text, Typeface typeface) {
            this.text = text;
            this.typeface = typeface;
        }

        public static class Builder {
            private final CharSequence text;
            private Typeface typeface = Typeface.DEFAULT;

            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTypeface(Typeface typeface) {
                this.typeface = typeface;
                return this;
            }

            public FreeText build() {
                return new FreeText(text, typeface);
            }
        }
    }

    public static class Button {
        final CharSequence text;
        final int textColor;
        final OnClickListener listener;

        Button(CharSequence text, int textColor, OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }

        public static class Builder {
            private final CharSequence text;
            private int textColor;
            private OnClickListener listener;

            public Builder(CharSequence text) {
                this.text = text;
            }

            public Builder setTextColor(int color) {
                this.textColor = color;
                return this;
            }

            public Builder setClickListener(OnClickListener listener) {
                this.listener = listener;
                return this;
            }

            public Button build() {
                return new Button(text, textColor, listener);
            }
        }
    }

    public static class Window {
        final int gravity;

        Window(int gravity) {
            this.gravity = gravity;
        }

        public static class Builder {
            private int gravity = Gravity.CENTER;

            public Builder setGravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Window build() {
                return new Window(gravity);
            }
        }
    }
}
