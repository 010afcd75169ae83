/*
 * Page configuration for a hybrid web page, made through a Builder. The Builder is filled from
 * setters, from an Intent's extras or Bundle, or from an existing model. The Bundle keys read here
 * are the same strings as the EXTRA constants in HybridServiceProvider. Every field except the
 * title-bar flag is final, and a new configuration comes from newBuilder, changed and rebuilt.
 */
package com.garmetro.garvilix.hybrid.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HybridModel implements Serializable {
    private final String mUrl;
    private final String mTitle;
    private final String mRightMenu;
    private final String mRightMenuLink;
    private final Intent mTarget;
    private final boolean mHasGoBack;
    /**
     * The initialiser is always overwritten by the constructor with the builder's value.
     */
    private boolean mHasTitleBar = true;
    private final String mParams;
    private final boolean mShouldRewriteUrl;
    private final boolean mOrderDispatched;
    private final boolean mNeedCloseByOrderCancel;

    public static class Builder {
        private String mUrl;
        private String mTitle;
        private String mRightMenu;
        private String mRightMenuLink;
        private Intent mTarget;
        private boolean mHasGoBack;
        private boolean mHasTitleBar;
        private String mParams;
        private boolean mShouldRewriteUrl;
        private boolean mOrderDispatched;
        private boolean mNeedCloseByOrderCancel;
        private SchemeDelegate extraData;

        public Builder() {
        }


        /**
         * Copies each model field except extraData, which the model does not hold; used by
         * newBuilder.
         */
        private Builder(HybridModel model) {
            this.mUrl = model.mUrl;
            this.mTitle = model.mTitle;
            this.mRightMenu = model.mRightMenu;
            this.mRightMenuLink = model.mRightMenuLink;
            this.mTarget = model.mTarget;
            this.mHasGoBack = model.mHasGoBack;
            this.mHasTitleBar = model.mHasTitleBar;
            this.mParams = model.mParams;
            this.mShouldRewriteUrl = model.mShouldRewriteUrl;
            this.mOrderDispatched = model.mOrderDispatched;
            this.mNeedCloseByOrderCancel = model.mNeedCloseByOrderCancel;
        }

        /**
         * An Intent without extras passes null, which the Bundle constructor treats as no data.
         */
        public Builder(Intent intent) {
            this(intent.getExtras());
        }

        /**
         * Defaults differ from the no-argument builder. Here a missing key leaves title bar,
         * go-back and URL rewriting at true. With a null Bundle, or the no-argument builder, every
         * flag stays false.
         */
        public Builder(Bundle bundle) {
            if (bundle != null) {
                this.mUrl = bundle.getString("webview_url");
                this.mTitle = bundle.getString("webview_title");
                this.mRightMenu = bundle.getString("webview_right_menu");
                this.mRightMenuLink = bundle.getString("webview_right_menu_link");
                this.mTarget = bundle.getParcelable("webview_target");
                this.mHasTitleBar = bundle.getBoolean("webview_has_title_bar", true);
                this.mHasGoBack = bundle.getBoolean("webview_has_go_back", true);
                this.mShouldRewriteUrl = bundle.getBoolean("webview_extraparam", true);
                this.mOrderDispatched = bundle.getBoolean("webview_order_dispatched", false);
                this.mNeedCloseByOrderCancel = bundle.getBoolean("webview_auto_close_by_order_canceled", false);
                this.mParams = bundle.getString("webview_param");
            }
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setRightMenu(String rightMenu) {
            this.mRightMenu = rightMenu;
            return this;
        }

        public Builder setRightMenuLink(String rightMenuLink) {
            this.mRightMenuLink = rightMenuLink;
            return this;
        }

        public Builder setTarget(Intent target) {
            this.mTarget = target;
            return this;
        }

        public Builder setHasTitleBar(boolean hasTitleBar) {
            this.mHasTitleBar = hasTitleBar;
            return this;
        }

        public Builder setHasGoBack(boolean hasGoBack) {
            this.mHasGoBack = hasGoBack;
            return this;
        }

        public Builder setParams(String params) {
            this.mParams = params;
            return this;
        }

        public Builder setShouldRewriteUrl(boolean shouldRewriteUrl) {
            this.mShouldRewriteUrl = shouldRewriteUrl;
            return this;
        }

        public Builder setOrderDispatched(boolean orderDispatched) {
            this.mOrderDispatched = orderDispatched;
            return this;
        }

        public Builder setNeedCloseByOrderCancel(boolean closeByOrderCancel) {
            this.mNeedCloseByOrderCancel = closeByOrderCancel;
            return this;
        }

        public Builder setExtraData(SchemeDelegate extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * The model copies the builder's values as they stand, so the builder can be changed and
         * built again.
         */
        public HybridModel build() {
            return new HybridModel(this);
        }
    }

    public static HybridModel newInstance(String url) {
        return new Builder().setUrl(url).build();
    }

    private HybridModel(Builder builder) {
        this.mUrl = builder.mUrl;
        this.mTitle = builder.mTitle;
        this.mRightMenu = builder.mRightMenu;
        this.mRightMenuLink = builder.mRightMenuLink;
        this.mTarget = builder.mTarget;
        this.mHasTitleBar = builder.mHasTitleBar;
        this.mHasGoBack = builder.mHasGoBack;
        this.mShouldRewriteUrl = builder.mShouldRewriteUrl;
        this.mOrderDispatched = builder.mOrderDispatched;
        this.mNeedCloseByOrderCancel = builder.mNeedCloseByOrderCancel;
        this.mParams = builder.mParams;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getRightMenu() {
        return this.mRightMenu;
    }

    public String getRightMenuLink() {
        return this.mRightMenuLink;
    }

    public Intent getTarget() {
        return this.mTarget;
    }

    /**
     * Returns true regardless of the stored flag or what the builder set.
     */
    public boolean hasGoBack() {
        return true;
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean isOrderDispatched() {
        return this.mOrderDispatched;
    }

    public boolean isNeedCloseByOrderCancel() {
        return this.mNeedCloseByOrderCancel;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Splits the trimmed string on '&', trims each piece, and splits each piece at the first
     * character with code 61. A piece without that character maps to an empty value. A repeated
     * key keeps its last value, and values are not URL-decoded. Null or empty input gives an empty
     * map. For example, " a & b " yields keys a and b, both with empty values.
     */
    static Map<String, String> parseQueryParameters(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : paramString.trim().split("&")) {
            String pair2 = pair.trim();
            int i = pair2.indexOf(61);
            if (-1 == i) {
                map.put(pair2, "");
            } else {
                map.put(pair2.substring(0, i), pair2.substring(i + 1));
            }
        }
        // The map is unmodifiable, so callers cannot change the parsed result.
        return Collections.unmodifiableMap(map);
    }
}
