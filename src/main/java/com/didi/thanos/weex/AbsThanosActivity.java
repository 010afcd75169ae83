/*
 * Builds each Thanos page screen: a vertical root with the host's optional title bar on top and
 * the subclass's layout filling the rest, then takes the ThanosView the subclass returns and
 * registers itself as its render listener. Activity lifecycle, activity results, permission
 * results and events to the page script are all forwarded to that view. Navigation bar calls go to
 * the host's TitleOperate when it exists; without one only the title text falls back to the
 * activity title. A back press is offered to the page's Bridge module first and only reaches the
 * default handling when the module does not consume it.
 */
package com.didi.thanos.weex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.thanos.weex.extend.module.IBridgeModule;
import com.didi.thanos.weex.manager.ThanosManager;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * Page container of a Thanos bundle: the host's title bar (ThanosContext.getTitleFactory) above
 * the subclass's layout, whose ThanosView loads and shows the page at getUrl().
 */
public abstract class AbsThanosActivity extends AppCompatActivity implements IWXRenderListener, EventEmitter {

    /**
     * Set in onCreate from setThanosView; the lifecycle forwards below use it without a null
     * check, so they rely on onCreate having set it.
     */
    private ThanosView mThanosView;
    /**
     * Stays null when there is no ThanosContext, no title factory, or the factory returns null;
     * every title method checks it.
     */
    private ThanosManager.TitleWrapper mTitleWrapper;

    /**
     * Layout inflated below the title bar.
     */
    protected abstract int setContentViewResId();

    /**
     * Called after setContentView, so the returned view can be looked up in the layout inflated
     * from setContentViewResId.
     */
    protected abstract ThanosView setThanosView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ThanosContext context = ThanosManager.getInstance().getThanosContext();
        // A missing context or factory means no title bar, and the page layout takes the whole
        // root.
        ThanosManager.TitleViewFactory factory = context == null ? null : context.getTitleFactory();
        if (factory != null) {
            mTitleWrapper = factory.createFactory(this);
        }
        // A wrapper with a null title view adds nothing here, and showTitle and hideTitle then do
        // nothing.
        if (mTitleWrapper != null && mTitleWrapper.getTitle() != null) {
            root.addView(mTitleWrapper.getTitle(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Inflated against root without attaching it, so the layout's own parameters are read,
        // then replaced when the view is added.
        View content = LayoutInflater.from(this).inflate(setContentViewResId(), root, false);
        // Height 0 with weight 1 makes the content take all the height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mThanosView = setThanosView();
        // From here this activity receives the render callbacks of the page's engine instance.
        mThanosView.setIWXRenderListener(this);
    }

    public ThanosView getThanosView() {
        return mThanosView;
    }

    public String getUrl() {
        // Null before onCreate has run.
        return mThanosView == null ? null : mThanosView.getUrl();
    }

    /** Loads the page's bundle into a new engine instance. */
    protected void loadUrl() {
        mThanosView.loadUrl();
    }

    public void showTitle() {
        if (mTitleWrapper != null && mTitleWrapper.getTitle() != null) {
            mTitleWrapper.getTitle().setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        if (mTitleWrapper != null && mTitleWrapper.getTitle() != null) {
            mTitleWrapper.getTitle().setVisibility(View.GONE);
        }
    }

    /**
     * Looked up on every call, so each navigation method below sees null whenever there is no
     * wrapper.
     */
    private ThanosManager.TitleOperate operate() {
        return mTitleWrapper == null ? null : mTitleWrapper.getOperate();
    }

    public void setNaviTitle(String title) {
        if (operate() != null) {
            operate().setNaviTitle(mTitleWrapper.getTitle(), title);
        } else {
            // Only the title has this fallback; the other navigation calls do nothing without an
            // operate.
            setTitle(title);
        }
    }

    public void setNaviLeft(String param) {
        if (operate() != null) {
            operate().setNaviLeft(mTitleWrapper.getTitle(), param);
        }
    }

    public void clearNaviLeft(String param) {
        if (operate() != null) {
            operate().clearNaviLeft(mTitleWrapper.getTitle(), param);
        }
    }

    public void setNaviRight(String param) {
        if (operate() != null) {
            operate().setNaviRight(mTitleWrapper.getTitle(), param);
        }
    }

    public void clearNaviRight(String param) {
        if (operate() != null) {
            operate().clearNaviRight(mTitleWrapper.getTitle(), param);
        }
    }

    public void setNaviMore(String param) {
        if (operate() != null) {
            operate().setNaviMore(mTitleWrapper.getTitle(), param);
        }
    }

    public void clearNaviMore(String param) {
        if (operate() != null) {
            operate().clearNaviMore(mTitleWrapper.getTitle(), param);
        }
    }

    @Override
    public void fireGlobalEvent(String name, Map<String, Object> data) {
        mThanosView.fireGlobalEvent(name, data);
    }

    @Override
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        mThanosView.fireEvent(ref, type, data);
    }

    /**
     * The render callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /** The page's "Bridge" module hears the back press first. */
    @Override
    public void onBackPressed() {
        // Each step is null-guarded, so a back press before the view or its instance exists goes
        // straight to the default handling.
        WXSDKInstance instance = mThanosView == null ? null : mThanosView.getWeexInstance();
        WXModule bridge = instance == null ? null : instance.getModule("Bridge");
        // invokeOnBack returning true means the page handled the press and the activity stays.
        if (bridge instanceof IBridgeModule && ((IBridgeModule) bridge).invokeOnBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mThanosView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mThanosView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mThanosView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mThanosView.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mThanosView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mThanosView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked here, unlike the other lifecycle forwards.
        if (mThanosView != null) {
            mThanosView.onDestroy();
        }
    }
}
