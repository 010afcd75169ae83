package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

/**
 * Base of the views that show a Hummer page: makes the page's renderer in this view (namespace and
 * dev tools from the config), has the registry register the page's components and reports the
 * render's result to the page callbacks. Subclasses find the page's script and evaluate it.
 */
public abstract class MFEHummerBaseView extends FrameLayout {

    protected MFEHummerBasePage mNavPage;
    protected IMFEPage mMFEPage;
    protected IMFEConfig mMFEConfig;
    protected IMFERegist mMFERetist;
    protected HummerRender mHmRender;

    public MFEHummerBaseView(Context context) {
        this(context, null);
    }

    public MFEHummerBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MFEHummerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A negative style attribute is passed on as 0.
        super(context, attrs, Math.max(defStyleAttr, 0));
    }

    public abstract void setupData(MFEHummerBasePage navPage, IMFEPage page, IMFEConfig config, IMFERegist registry);

    protected abstract void init();

    protected abstract void renderHummer();

    /** True when the page can't be shown. */
    protected abstract boolean isParamValid(MFEHummerBasePage pageInfo);

    protected abstract void downloadBundle();

    protected void initHummer() {
        // Without a config, both the namespace and the dev tools config are null.
        String namespace = mMFEConfig == null ? null : mMFEConfig.getNamespace();
        mHmRender = new HummerRender(this, namespace, mMFEConfig == null ? null : mMFEConfig.getDevToolsConfig());
        // The callback reads mMFEPage when the render ends, so the page set at that time gets the
        // result; with no page the result is dropped.
        mHmRender.setRenderCallback(new HummerRender.HummerRenderCallback() {
            @Override
            public void onSucceed(HummerContext hmContext, JSValue jsPage) {
                if (mMFEPage != null) {
                    mMFEPage.onPageRenderSucceed(hmContext, jsPage);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (mMFEPage != null) {
                    mMFEPage.onPageRenderFailed(e);
                }
            }
        });
        // Components are registered on this context before any script is rendered in it, so the
        // page's script can create them. With no registry, nothing is registered.
        if (mMFERetist != null) {
            mMFERetist.initHummerRegister(mHmRender.getHummerContext());
        }
    }

    /** A test page's script comes from its url. */
    protected void renderTestPage() {
        // Needs initHummer to have run first, or mHmRender is null.
        mHmRender.renderWithUrl(mNavPage.url);
    }

    /**
     * Needs initHummer first; js is null when the bundle's result was null.
     */
    protected void evaluateJs(String js) {
        mHmRender.render(js);
    }

    public HummerRender getHmRender() {
        return mHmRender;
    }

    public HummerContext getHmContext() {
        // Null until initHummer has run.
        return mHmRender == null ? null : mHmRender.getHummerContext();
    }
}
