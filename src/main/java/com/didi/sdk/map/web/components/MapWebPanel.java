/*
 * Hosts a web view inside a draggable bottom panel, with a title bar that slides in and a header
 * above the web view that fades out as the panel grows. onMeasure watches the measured heights of
 * the title bar, web top, web bottom, web container and loading area. When one of them changes,
 * adjustPanelLayout recomputes the web container size, the content size and the behavior's peek
 * height, and a layout-changed notification is posted. Drag and settle events from
 * BaseBottomSheetBehavior come back through InternalBottomSheetCallback, which forwards them to
 * the panel listener and positions both animators by setting their play time directly. In AUTO
 * mode a finished drag posts a snap to a target height.
 */
package com.didi.sdk.map.web.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.utils.ViewUtils;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.base.BaseBottomSheetBehavior;
import com.didi.sdk.map.web.base.BaseBottomSheetCallback;
import com.didi.sdk.map.web.base.BaseScrollView;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.model.VelocityInfo;
import com.didi.sdk.map.web.utils.AnimUtils;
import com.didi.sdk.map.web.utils.MapWebLog;

/**
 * 承载WebView的滑动面板
 */
public class MapWebPanel extends FrameLayout {

    private static final String TAG = "MapWebPanel";

    /**
     * Token for the pending auto-slide runnable, so handleAutoSlide can cancel the previous one
     * before posting a new one and only the latest drag's snap runs.
     */
    private static final int MSG_AUTO_SLIDE = MapWebPanel.class.hashCode() + 1;

    /**
     * Fraction of the max panel height a drag must cover to move to the next snap height, e.g. max
     * 1000 px gives a threshold of (int)(1000 * 0.04 + 0.5) = 40 px.
     */
    private static final float AUTO_SLIDE_RATE = 0.04f;

    /**
     * Only AUTO is checked by handleAutoSlide; DISABLED is passed to the behavior as
     * slide-disabled, while MANUAL and AUTO both leave sliding enabled.
     */
    public enum SlideMode {
        /**
         * 手动滑动模式。
         * 面板会接收触摸事件进行手动滑动
         */
        MANUAL,
        /**
         * 自动滑动模式。
         * 面板会接收触摸事件进行手动滑动，手指离开屏幕后面板会根据滑动距离自动滑动到目标高度
         */
        AUTO,
        /**
         * 禁止滑动模式。
         * 不能通过手动滑动改变面板位置
         */
        DISABLED
    }

    /**
     * Created last in init, so it receives a panel whose views and behavior are already wired.
     */
    private MapWebPanelPresenter mPresenter;

    private ViewGroup mLayoutContainer;

    private View mLayoutPanel;

    private BaseTitleBar mTitleBar;
    /**
     * Never started; it is used as a position function. Its duration equals the title bar height
     * and the interpolator is linear, so each millisecond of play time is one pixel: play time 0
     * means translationY -height (hidden), and play time height means 0 (fully shown).
     */
    private ObjectAnimator mAnimatorTitleBar;
    /**
     * Starts at 0, so the first measure with a non-zero title bar height configures the animator.
     */
    private int mTitleBarMeasuredHeight;

    private BaseScrollView mLayoutContent;
    private ViewGroup mLayoutWebTop;
    private ViewGroup mWebContainer;
    private MapWebView mWebView;

    /**
     * Fades the web top from alpha 1 to 0, with play time measured in pixels of panel growth; null
     * when no web top view is set.
     */
    private ObjectAnimator mAnimatorWebTopAlpha;

    /**
     * Moves mLayoutContent vertically; its peek height is the collapsed panel height computed by
     * adjustPanelLayout.
     */
    private BaseBottomSheetBehavior mBehaviorContent;
    private InternalBottomSheetCallback mBottomSheetCallback;
    /**
     * Cached measured heights; onMeasure compares against these to detect changes that need a new
     * layout pass.
     */
    private int mWebTopMeasuredHeight;
    private int mWebBottomMeasuredHeight;
    private int mWebContainerHeight;

    private ViewGroup mLayoutWebBottom;
    private ViewGroup mLayoutPanelBottom;
    private int mPanelBottomMeasuredHeight;

    private View mLayoutLoading;
    private ImageView mImgLoading;
    private TextView mTxtLoading;
    private TextView mTxtLoadFail;
    /**
     * Listener fields are volatile, and every caller copies them into a local before the null
     * check, so the check and the call see the same reference.
     */
    private volatile MapWebPanelListener mPanelListener;
    private volatile MapWebTitleListener mTitleListener;
    private volatile boolean mWebTopAnimEnabled = true;

    /**
     * The running loading animation, or null when none runs.
     */
    private Animation mLoadingAnim = null;

    /**
     * Panel-based limits, where -1 means unset. Each web-limit setter clears its panel counterpart
     * to -1 and vice versa, so adjustPanelLayout sees one active source per pair.
     */
    private int mMinPanelHeight = -1;
    private int mDefaultPanelHeight = -1;
    private int mMaxPanelHeight = -1;

    /**
     * Web-based limits in pixels, starting from a dimension resource; -1 means unset.
     */
    private int mMinWebHeight = getResources().getDimensionPixelSize(R.dimen.mapweb_panel_web_height_default);
    private int mDefaultWebHeight = getResources().getDimensionPixelSize(R.dimen.mapweb_panel_web_height_default);
    private int mMaxWebHeight = -1;

    /**
     * Snap height used by AUTO mode when the middle state is enabled; stays -1 until set.
     */
    private int mMiddlePanelHeight = -1;

    /**
     * Set when showTitleBar is called before the title bar has been measured; onMeasure consumes
     * it once the animator has a real duration.
     */
    private boolean mPendingShowTitleBar = false;
    private boolean mMiddleStateEnabled = false;
    private SlideMode mSlideMode = SlideMode.MANUAL;

    /**
     * Each of the three constructors runs init once, inflating the layout into this view.
     */
    public MapWebPanel(Context context) {
        super(context);

        init(context);
    }

    public MapWebPanel(Context context, AttributeSet attr) {
        super(context, attr);

        init(context);
    }

    public MapWebPanel(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        init(context);
    }

    /**
     * 子View大小变化会触发这里布局
     * 子View变化包括：
     * 1、HeaderView高度变化
     * 2、WebTopView高度变化
     * 3、FooterView高度变化
     * 4、内容变化导致Loading的高度变化
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the children's measured sizes read below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set when any size that affects the sheet geometry changed; it triggers one re-layout at
        // the end.
        boolean isLayoutChanged = false;

        // TitleBar变化（高度改变会调用到这里，布局不会回调）
        for (int i = 0; i < 1; ++i) {
            // Each one-pass loop here only scopes its local variables.
            int titleBarHeight = mTitleBar.getMeasuredHeight();
            if (mTitleBarMeasuredHeight != titleBarHeight) {
                mTitleBarMeasuredHeight = titleBarHeight;

                // 重设TitleBar动画参数，得益于TitleBar的Top固定在0位置，移动范围只需要根据高度进行控制: [-高度，0]
                mAnimatorTitleBar.setFloatValues(-titleBarHeight, 0);
                // Duration equals height, so one millisecond of play time is one pixel; e.g.
                // height 120 maps play time 0 to translation -120 and play time 120 to 0.
                mAnimatorTitleBar.setDuration(titleBarHeight);

                // Restores the shown state if showTitleBar was requested while the duration was
                // still 0; otherwise resets to hidden.
                mAnimatorTitleBar.setCurrentPlayTime(mPendingShowTitleBar ? titleBarHeight : 0);
                mPendingShowTitleBar = false;
            }
        }

        // NavTop变化（高度改变会调用到这里，布局不会回调）
        for (int i = 0; i < 1; ++i) {
            int webTopHeight = mLayoutWebTop.getMeasuredHeight();
            // WebTop View有变化
            if (mWebTopMeasuredHeight != webTopHeight) {
                // Below, the container's top margin is pulled up by the web top height plus the
                // title bar's bottom shadow, e.g. web top 80 and shadow 10 give a margin of -90.
                mWebTopMeasuredHeight = webTopHeight;
                isLayoutChanged = true;

                // 重新设置WebTop的排版参数
                // 控制WebTop隐藏到WebContainer的Top上方，并适配TitleBar的背景阴影
                ViewUtils.setMarginTop(mLayoutContainer, -(mTitleBar.getShadowSize().bottom + webTopHeight));
            }
        }

        // NavBottom变化（高度改变会调用到这里，布局不会回调）
        for (int i = 0; i < 1; ++i) {
            int webBottomHeight = mLayoutWebBottom.getMeasuredHeight();
            // WebBottom View有变化
            if (mWebBottomMeasuredHeight != webBottomHeight) {
                // The web bottom height enters the content and peek height math, so a change
                // forces re-layout.
                mWebBottomMeasuredHeight = webBottomHeight;
                isLayoutChanged = true;
            }
        }

        // PanelContainer View 高度改变
        for (int i = 0; i < 1; ++i) {
            int webContainerHeight = mWebContainer.getMeasuredHeight();

            // WebContainer 尺寸改变
            if (mWebContainerHeight != webContainerHeight) {
                // The loading view is sized from this container, so a change forces re-layout.
                mWebContainerHeight = webContainerHeight;
                isLayoutChanged = true;
            }

            // Loading变化（高度改变会调用到这里，布局不会回调）
            // ReloadView上下并没有固定值，会根据WebView尺寸大小变化，需要根据实际情况进行排版
            int loadingHeight = Math.min(Math.max(mMinWebHeight, 0) + getWebBottomHeight(), getContainerHeight());
            // Resized only while both the web container and the loading view are visible, and only
            // when the measured height differs.
            if (isWebViewEnabled() && mLayoutLoading.getVisibility() == View.VISIBLE && mLayoutLoading.getMeasuredHeight() != loadingHeight) {
                ViewUtils.setSize(mLayoutLoading, -1, loadingHeight);
                isLayoutChanged = true;
            }
        }

        // 根据WebTop高度配置Alpha动画时长
        if (mAnimatorWebTopAlpha != null && mAnimatorWebTopAlpha.getDuration() <= 0) {
            // Configured only while the duration is still 0 (set so by setWebTopView): 60% of the
            // web top height, e.g. 100 gives 60. A web top measured at 0 leaves it 0, so the next
            // measure retries; later height changes do not update it.
            mAnimatorWebTopAlpha.setDuration((int) (mWebTopMeasuredHeight * 0.6));
        }

        // Recomputes sizes first, then posts the notification so listeners run after this measure
        // pass.
        if (isLayoutChanged) {
            adjustPanelLayout();
            dispatchLayoutChanged();
        }
    }

    private void init(Context context) {
        MapWebLog.i(TAG, "init");

        // Stored for the shared driving SDK helpers, before any of them are used below.
        ContextStore.setContext(context);

        View rootView = inflate(getContext(), R.layout.mapweb_panel, this);

        mLayoutContainer = (ViewGroup) rootView.findViewById(R.id.mapweb_panel_layout_container);
        mWebContainer = (ViewGroup) rootView.findViewById(R.id.mapweb_panel_web_container);
        mWebView = (MapWebView) rootView.findViewById(R.id.mapweb_panel_webview);

        mLayoutPanel = rootView.findViewById(R.id.mapweb_panel_layout);

        mTitleBar = (BaseTitleBar) rootView.findViewById(R.id.mapweb_panel_title);
        // Range 0..0 and duration 0 until onMeasure learns the title bar height.
        mAnimatorTitleBar = ObjectAnimator.ofFloat(mTitleBar, "TranslationY", 0, 0);
        mAnimatorTitleBar.setInterpolator(new LinearInterpolator());
        mAnimatorTitleBar.setDuration(0);

        mLayoutContent = (BaseScrollView) rootView.findViewById(R.id.mapweb_panel_layout_content);
        mLayoutWebTop = (ViewGroup) rootView.findViewById(R.id.mapweb_web_top);
        mLayoutWebBottom = (ViewGroup) rootView.findViewById(R.id.mapweb_web_bottom);
        mLayoutPanelBottom = (ViewGroup) rootView.findViewById(R.id.mapweb_panel_bottom);

        mBottomSheetCallback = new InternalBottomSheetCallback(getContext());
        mBehaviorContent = (BaseBottomSheetBehavior) BaseBottomSheetBehavior.from(mLayoutContent);
        // The sheet cannot be hidden below its peek height.
        mBehaviorContent.setHideable(false);
        mBehaviorContent.setAutoStateSlideEnabled(false);
        // The callback is how drags reach the panel's dispatch methods and playSlideAnimation.
        mBehaviorContent.setBottomSheetCallback(mBottomSheetCallback);

        mLayoutLoading = rootView.findViewById(R.id.mapweb_panel_loading);
        mImgLoading = (ImageView) rootView.findViewById(R.id.mapweb_panel_loading_icon);
        mTxtLoading = (TextView) rootView.findViewById(R.id.mapweb_panel_loading_text);
        mTxtLoadFail = (TextView) rootView.findViewById(R.id.mapweb_panel_load_fail);
        // The retry text forwards clicks to the panel listener; nothing happens without one.
        mTxtLoadFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapWebPanelListener listener = mPanelListener;
                if (listener != null) {
                    listener.onPanelRetry();
                }
            }
        });

        mTitleBar.setAction(1);
        // Title bar actions are delegated to the title listener; each returns false when no
        // listener is set.
        mTitleBar.setEnvironment(mWebView.getFusionBridge(), new BaseTitleBar.ITitleBarAbility() {
            @Override
            public boolean doTitleBack(int fromType) {
                MapWebTitleListener listener = mTitleListener;
                return listener != null && listener.onTitleBack(fromType);
            }

            @Override
            public boolean doTitleAction() {
                MapWebTitleListener listener = mTitleListener;
                return listener != null && listener.onTitleAction();
            }

            @Override
            public boolean doTitleClose() {
                MapWebTitleListener listener = mTitleListener;
                return listener != null && listener.onTitleClose();
            }

            @Override
            public void doTitleDoubleTap() {
                MapWebTitleListener listener = mTitleListener;
                if (listener != null) {
                    listener.onTitleDoubleTap();
                }
            }
        });

        // Pushes the initial MANUAL mode into the behavior, which needs mBehaviorContent to exist.
        setSlideMode(mSlideMode);

        mPresenter = new MapWebPanelPresenter(this);
    }

    public MapWebPanelPresenter getPresenter() {
        return mPresenter;
    }

    MapWebView getWebView() {
        return mWebView;
    }

    /**
     * INVISIBLE rather than GONE, so the container keeps its layout space; isWebViewEnabled reads
     * this same visibility.
     */
    void setWebViewEnabled(boolean enable) {
        mWebContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    boolean isWebViewEnabled() {
        return mWebContainer.getVisibility() == View.VISIBLE;
    }

    BaseTitleBar getTitleBar() {
        return mTitleBar;
    }

    void setTitleBarEnabled(boolean enable) {
        mTitleBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    boolean isTitleBarEnabled() {
        return mTitleBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 根据当前TitleBar位置动画进度，获取应该展示的TitleBar高度
     * 得益于将TitleBar位置固定在0位置，因此该高度也就是TitleBar对于容器顶部的覆盖高度
     */
    int getTitleHeight() {
        // The play time equals the visible title bar pixels, less the shadow; e.g. fully shown at
        // height 120 with shadow 10 gives 110.
        if (isTitleBarEnabled()) {
            return (int) (mAnimatorTitleBar.getCurrentPlayTime() - mTitleBar.getShadowSize().bottom);
        }
        return 0;
    }

    /**
     * If the animator is configured, it jumps to the end (shown); otherwise the request is
     * deferred to onMeasure.
     */
    void showTitleBar() {
        if (isTitleBarEnabled()) {
            if (mAnimatorTitleBar.getDuration() > 0) {
                mAnimatorTitleBar.setCurrentPlayTime(mAnimatorTitleBar.getDuration());
                mPendingShowTitleBar = false;
            } else {
                mPendingShowTitleBar = true;
            }
        }
    }

    /**
     * Replaces any previous header and rebuilds the alpha animator with a 0 duration, so onMeasure
     * sizes it from the new measured height.
     */
    void setWebTopView(View view) {
        mLayoutWebTop.removeAllViews();

        if (view != null) {
            mLayoutWebTop.addView(view);

            mAnimatorWebTopAlpha = ObjectAnimator.ofFloat(mLayoutWebTop, "Alpha", 1, 0);
            // Linear, so alpha falls evenly per pixel of panel growth.
            mAnimatorWebTopAlpha.setInterpolator(new LinearInterpolator());
            mAnimatorWebTopAlpha.setDuration(0); // 先时长置为0，后面重新根据实际高度进行配置
        } else {
            mAnimatorWebTopAlpha = null;
        }
    }

    void setWebTopLayoutParams(int left, int top, int right, int bottom) {
        ViewUtils.setMargin(mLayoutWebTop, left, top, right, bottom);
    }

    void setWebTopAnimEnabled(boolean enable) {
        mWebTopAnimEnabled = enable;
    }

    void setWebBottomView(View view) {
        mLayoutWebBottom.removeAllViews();
        if (view != null) {
            mLayoutWebBottom.addView(view);
        }
    }

    void setWebBottomLayoutParams(int left, int top, int right, int bottom) {
        ViewUtils.setMargin(mLayoutWebBottom, left, top, right, bottom);
    }

    void setPanelBottomView(View view) {
        mLayoutPanelBottom.removeAllViews();
        if (view != null) {
            mLayoutPanelBottom.addView(view);
        }
    }

    /**
     * True when a panel bottom view is attached.
     */
    boolean isHasPanelBottomView() {
        return mLayoutPanelBottom.getChildCount() > 0;
    }

    void setPanelBottomLayoutParams(int left, int top, int right, int bottom) {
        ViewUtils.setMargin(mLayoutPanelBottom, left, top, right, bottom);
    }

    /**
     * 获取当前面板的可视最大宽度
     * 如果返回0表示还没有完成布局
     */
    int getMaxPanelWidth() {
        return mLayoutPanel.getWidth();
    }

    int getContainerHeight() {
        return mLayoutContainer.getHeight();
    }

    /**
     * Read back from the behavior, so it reflects the value computed by adjustPanelLayout rather
     * than the raw field.
     */
    int getMinPanelHeight() {
        return mBehaviorContent.getPeekHeight();
    }

    /**
     * A panel minimum replaces any web minimum.
     */
    void setMinPanelHeight(int height) {
        mMinWebHeight = -1;
        mMinPanelHeight = height;

        adjustPanelLayout();
    }

    /**
     * When the web view is enabled, this is the value last written by adjustPanelLayout.
     */
    int getDefaultPanelHeight() {
        return mDefaultPanelHeight;
    }

    int getMaxPanelHeight() {
        // 目前高度撑满
        return mLayoutContent.getHeight();
    }

    /**
     * A panel maximum replaces any web maximum.
     */
    void setMaxPanelHeight(int height) {
        mMaxWebHeight = -1;
        mMaxPanelHeight = height;

        adjustPanelLayout();
    }

    /**
     * Peek height minus the web top, capped at the max web height; e.g. peek 400, top 80 and max
     * 1000 give 320. Returns 0 when the web view is disabled.
     */
    int getMinWebHeight() {
        if (isWebViewEnabled()) {
            return Math.min(getMinPanelHeight() - getWebTopHeightFixed(), getMaxWebHeight());
        }
        return 0;
    }

    void setMinWebHeight(int height) {
        mMinWebHeight = height;
        mMinPanelHeight = -1;

        adjustPanelLayout();
    }

    /**
     * Same base as getMinWebHeight, raised to at least the stored default web height.
     */
    int getDefaultWebHeight() {
        if (isWebViewEnabled()) {
            return Math.max(Math.min(getMinPanelHeight() - getWebTopHeightFixed(), getMaxWebHeight()), mDefaultWebHeight);
        }
        return 0;
    }

    void setDefaultWebHeight(int height) {
        mDefaultWebHeight = height;
        mDefaultPanelHeight = -1;

        adjustPanelLayout();
    }

    /**
     * Panel height minus the panel bottom and the title bar without its shadow; e.g. 1800 - 100 -
     * (130 - 10) = 1580.
     */
    int getMaxWebHeight() {
        if (isWebViewEnabled()) {
            return mLayoutPanel.getMeasuredHeight() - getPanelBottomHeightFixed() - (mTitleBar.getMeasuredHeight() - mTitleBar.getShadowSize().bottom);
        }
        return 0;
    }

    int getWebContainerHeight() {
        if (isWebViewEnabled()) {
            return mWebContainer.getHeight();
        }
        return 0;
    }

    /**
     * A web maximum replaces any panel maximum.
     */
    void setMaxWebHeight(int height) {
        mMaxWebHeight = height;
        mMaxPanelHeight = -1;

        adjustPanelLayout();
    }

    /**
     * Turns the stored limits, where -1 means unset, into three outputs: the web container height,
     * the scroll content height and the behavior's peek height. mDefaultPanelHeight is also
     * rewritten here. It is called on each setter, on measured size changes and after a global
     * layout.
     */
    private void adjustPanelLayout() {
        int minWebHeight = mMinWebHeight;
        int defaultWebHeight = mDefaultWebHeight;
        int maxWebHeight = mMaxWebHeight;

        int minPanelHeight = mMinPanelHeight;
        int defaultPanelHeight = mDefaultPanelHeight;
        int maxPanelHeight = mMaxPanelHeight;

        // The Fixed variants use ViewUtils.getActualHeight rather than the raw measured height.
        int webTopHeight = getWebTopHeightFixed();
        int webBottomHeight = getWebBottomHeightFixed();

        int panelWebHeight = mLayoutPanel.getMeasuredHeight();
        int panelContentHeight = mLayoutContainer.getMeasuredHeight();
        int titleBarHeight = mTitleBar.getMeasuredHeight() - mTitleBar.getShadowSize().bottom;
        // Vertical space the web content can use between the title bar and the panel bottom.
        int maxWebContentHeight = panelWebHeight - getPanelBottomHeightFixed() - titleBarHeight;

        int webContainerHeight = 0; // WebContainer的高度
        int layoutContentHeight; // panel（scroll）组件的高度
        int peekHeight; // panel上边缘的可视高度

        if (isWebViewEnabled()) {
            // An explicit max web height wins; otherwise the container takes all the available
            // space.
            webContainerHeight = maxWebHeight >= 0 ? maxWebHeight : maxWebContentHeight;
            // E.g. min web 300, top 80 and min panel -1 give 380; after setMinPanelHeight(500) the
            // min web is -1, so max(0 + 80, 500) = 500.
            peekHeight = Math.max(Math.max(minWebHeight, 0) + webTopHeight, minPanelHeight);
            // The previous field value is one input, so this value only grows across calls until
            // setDefaultWebHeight resets it to -1.
            mDefaultPanelHeight = Math.max(Math.max(defaultWebHeight, Math.max(minWebHeight, 0)) + webTopHeight,
                    defaultPanelHeight);
            // When any max is set: the larger of the max panel height and the max web height plus
            // top and bottom, capped at the container; e.g. max web 900, top 80, bottom 100 and
            // container 1500 give 1080. With no max set, min(-1, container) gives -1.
            layoutContentHeight = Math.min((maxPanelHeight >= 0 || maxWebHeight >= 0)
                    ? Math.max(maxPanelHeight, maxWebHeight + webTopHeight + webBottomHeight) : -1,
                    panelContentHeight);
        } else {
            // Without the web view, the panel holds only the web top and bottom, so both peek and
            // content height are capped at their sum; e.g. 80 + 100 with min panel 500 gives 180.
            peekHeight = minPanelHeight >= 0
                    ? Math.min(minPanelHeight, webTopHeight + webBottomHeight)
                    : Math.min(panelContentHeight, webTopHeight + webBottomHeight);
            layoutContentHeight = Math.min(maxPanelHeight >= 0
                    ? Math.min(maxPanelHeight, webTopHeight + webBottomHeight)
                    : webTopHeight + webBottomHeight, panelContentHeight);
        }

        // The web container height stays 0 when the web view is disabled.
        ViewUtils.setSize(mWebContainer, -1, webContainerHeight);
        ViewUtils.setSize(mLayoutContent, -1, layoutContentHeight);
        mBehaviorContent.setPeekHeight(peekHeight);
    }

    /**
     * 获取面板当前的可视宽度
     */
    int getCurrentWidth() {
        return mLayoutContent.getWidth();
    }

    /**
     * 返回面板当前可视高度（容器高度减去内容面板顶部位置）
     */
    int getCurrentHeight() {
        // E.g. a container of 1500 with the content top at 1100 gives 400.
        return mLayoutContainer.getHeight() - mLayoutContent.getTop();
    }

    /**
     * 返回webView当前高度
     * WebTop以下 && WebBottom以上
     */
    int getCurrentWebHeight() {
        // Only the part between the web top and the web bottom.
        return getCurrentHeight() - getWebTopHeightFixed() - getWebBottomHeightFixed();
    }

    int getWebTopHeight() {
        return mLayoutWebTop.getMeasuredHeight();
    }

    private int getWebTopHeightFixed() {
        return ViewUtils.getActualHeight(mLayoutWebTop);
    }

    int getWebBottomHeight() {
        return mLayoutWebBottom.getMeasuredHeight();
    }

    private int getWebBottomHeightFixed() {
        return ViewUtils.getActualHeight(mLayoutWebBottom);
    }

    int getPanelBottomHeight() {
        return mLayoutPanelBottom.getMeasuredHeight();
    }

    private int getPanelBottomHeightFixed() {
        return ViewUtils.getActualHeight(mLayoutPanelBottom);
    }

    void setFullScreenModeAllowed(boolean allowed) {
        mLayoutContent.setFullScreenModeAllowed(allowed);
    }

    /**
     * Both branches require a height above 0, so an unlaid-out panel (0 == 0) does not count as
     * full screen.
     */
    boolean isFullScreenMode() {
        if (isWebViewEnabled()) {
            return getCurrentWebHeight() > 0 && getCurrentWebHeight() == getMaxWebHeight();
        } else {
            return getCurrentHeight() > 0 && getCurrentHeight() == getContainerHeight();
        }
    }

    boolean isSlideEnabled() {
        return mSlideMode != SlideMode.DISABLED;
    }

    SlideMode getSlideMode() {
        return mSlideMode;
    }

    void setSlideMode(SlideMode mode) {
        mSlideMode = mode;
        // DISABLED turns off dragging in the behavior; the other modes keep it on.
        mBehaviorContent.setSlideEnabled(mode != SlideMode.DISABLED);
    }

    public boolean isMiddleStateEnabled() {
        return mMiddleStateEnabled;
    }

    public void setMiddleStateEnabled(boolean mMiddleStateEnabled) {
        this.mMiddleStateEnabled = mMiddleStateEnabled;
    }

    public int getMiddlePanelHeight() {
        return mMiddlePanelHeight;
    }

    /**
     * Not range-checked here; only read by the AUTO middle-state branch.
     */
    public void setMiddlePanelHeight(int height) {
        mMiddlePanelHeight = height;
    }

    /**
     * The request must lie within [min web, max web]. The inner scroll is reset to the top, and
     * the web height is converted to a panel height by adding the web top and bottom; e.g. 500 +
     * 80 + 100 slides to 680. Out-of-range requests are logged and return false.
     */
    boolean smoothSlideToWebHeight(int height) {
        final int minHeight = getMinWebHeight();
        final int maxHeight = getMaxWebHeight();

        if (height >= minHeight && height <= maxHeight) {
            if (mLayoutContent.getScrollY() != 0) {
                mLayoutContent.scrollTo(0, 0);
            }
            return mBehaviorContent.smoothSlideToHeight(height + getWebTopHeightFixed() + getWebBottomHeightFixed());
        }

        MapWebLog.e(TAG, "smoothSlideToWebHeight fail webHeight=" + height + " min=" + minHeight + " max=" + maxHeight);

        return false;
    }

    /**
     * Valid range is [peek height, content height]. The inner scroll is reset before sliding, and
     * out-of-range requests are logged and return false.
     */
    boolean smoothSlideToHeight(int height) {
        final int minHeight = getMinPanelHeight();
        final int maxHeight = getMaxPanelHeight();

        if (height >= minHeight && height <= maxHeight) {
            if (mLayoutContent.getScrollY() != 0) {
                mLayoutContent.scrollTo(0, 0);
            }
            return mBehaviorContent.smoothSlideToHeight(height);
        }

        MapWebLog.e(TAG, "smoothSlideToHeight fail height=" + height + " min=" + minHeight + " max=" + maxHeight);
        return false;
    }

    public void resetToStateCollapsed() {
        if(null != mBehaviorContent) {
            mBehaviorContent.resetToStateCollapsed();
        }
    }

    void setPanelListener(MapWebPanelListener listener) {
        mPanelListener = listener;
    }

    void setTitleListener(MapWebTitleListener listener) {
        mTitleListener = listener;
    }

    private void dispatchSlideStart(VelocityInfo yvel) {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSlideStart(yvel);
    }

    /**
     * The listener hears about the stop before any auto-snap is scheduled.
     */
    private void dispatchSlideStop(VelocityInfo yvel, int ydelta) {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSlideStop(yvel);
        handleAutoSlide(yvel, ydelta);
    }

    private void dispatchSlideAnimationStart() {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSlideAnimationStart();
    }

    private void dispatchSlideAnimationStop() {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSlideAnimationStop();
    }

    private void dispatchSliding(float ratio) {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSliding(ratio);
    }

    private void dispatchSlideStable() {
        MapWebPanelListener listener = mPanelListener;
        if(listener != null)
            listener.onPanelSlideStable();
    }

    /**
     * Posted to the main handler, so it runs after the current measure pass; the callback is
     * notified before the panel listener.
     */
    private void dispatchLayoutChanged() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseBottomSheetCallback callback = mBottomSheetCallback;
                if (callback != null) {
                    callback.notifyLayoutChanged();
                }
                MapWebPanelListener listener = mPanelListener;
                if(listener != null)
                    listener.onPanelLayoutChanged();
            }
        });

    }

    /**
     * Only acts in AUTO mode. Without a middle state: an upward drag of at least the threshold
     * snaps to max, otherwise back to min, and a downward drag is the mirror image. E.g. threshold
     * 40 and an upward delta of 50 goes to max, while 30 returns to min. The snap is posted with a
     * delay of 0 after cancelling any pending one.
     */
    private void handleAutoSlide(final VelocityInfo yvel, final int ydelta) {
        if (getSlideMode() != SlideMode.AUTO) {
            return;
        }
        final int threshold = (int) (getMaxPanelHeight() * AUTO_SLIDE_RATE + 0.5f);

        if (!isMiddleStateEnabled()) {
            MapWebLog.i(TAG, "handleAutoSlide yvel=" + yvel
                    + " ydelta=" + ydelta + " threshold=" + threshold);
            MainHandler.removeCallbacks(MSG_AUTO_SLIDE);
            MainHandler.postDelayed(MSG_AUTO_SLIDE, new Runnable() {
                @Override
                public void run() {
                    if (yvel.direction == VelocityInfo.Direction.UP) {
                        smoothSlideToHeight((ydelta >= threshold) ? getMaxPanelHeight()
                                : getMinPanelHeight());
                    } else { // 向下滑动
                        smoothSlideToHeight((ydelta >= threshold) ? getMinPanelHeight()
                                : getMaxPanelHeight());
                    }
                }
            }, 0);
        } else {
            // The current and min heights are captured when the drag stops, not when the runnable
            // runs.
            final int currentHeight = getCurrentHeight();
            final int minPanelHeight = getMinPanelHeight();
            final int middlePanelHeight = getMiddlePanelHeight();
            MapWebLog.i(TAG, "handleAutoSlide yvel=" + yvel
                    + " ydelta=" + ydelta + " threshold=" + threshold
                    + ",中间态高度:" + middlePanelHeight);
            MainHandler.removeCallbacks(MSG_AUTO_SLIDE);
            MainHandler.postDelayed(MSG_AUTO_SLIDE, new Runnable() {
                @Override
                public void run() {
                    // E.g. min 300, middle 700, max 1500 and threshold 60. Upward from 800 with
                    // delta 100 goes to 1500; upward from 500 with delta 30 goes to 300. Downward
                    // from 800 with delta 100 goes to 700, and with 30 to 1500. Below min always
                    // snaps to min.
                    int desHeight = middlePanelHeight;
                    if (yvel.direction == VelocityInfo.Direction.UP) {
                        if (currentHeight >= middlePanelHeight) {
                            desHeight = (ydelta >= threshold) ? getMaxPanelHeight()
                                    : middlePanelHeight;
                        } else {
                            if (currentHeight >= minPanelHeight) {
                                desHeight = (ydelta >= threshold) ? middlePanelHeight
                                        : getMinPanelHeight();
                            } else {
                                desHeight = getMinPanelHeight();
                            }
                        }
                        smoothSlideToHeight(desHeight);
                    } else { // 向下滑动
                        if (currentHeight >= middlePanelHeight) {
                            desHeight = (ydelta >= threshold) ? middlePanelHeight
                                    : getMaxPanelHeight();
                        } else {
                            if (currentHeight >= minPanelHeight) {
                                desHeight = (ydelta >= threshold) ? getMinPanelHeight()
                                        : middlePanelHeight;
                            } else {
                                desHeight = getMinPanelHeight();
                            }
                        }
                        smoothSlideToHeight(desHeight);
                    }

                }
            }, 0);
        }
    }

    /**
     * Called on each sliding tick and on target changes. It maps the panel position to the title
     * bar's translation and the web top's alpha by setting animator play times.
     */
    private void playSlideAnimation() {
        if (isTitleBarEnabled()) {
            int containerHeight = getContainerHeight(); // panel可见区域的高度（包括titleBar）
            if (containerHeight > 0) {

                int titleBarHeight = mTitleBar.getMeasuredHeight();

                // 获取TitleBar的可视高度
                // 当前Panel可视高度尚未使用titleBar高度
                int overlapHeight = containerHeight - getCurrentHeight();
                if (overlapHeight >= 0 && overlapHeight <= titleBarHeight) {
                    // 反转覆盖高度和Translation的关系
                    overlapHeight = titleBarHeight - overlapHeight;
                    // 根据当前展示高度 - 缩放系数等比例缩放当前展示高度
                    float zoomRate = titleBarHeight * 1f / (titleBarHeight - (getContainerHeight() - getMaxPanelHeight()));
                    long playTime = (long) (overlapHeight * zoomRate + 0.5f);
                    mAnimatorTitleBar.setCurrentPlayTime(playTime);
                } else {
                    mAnimatorTitleBar.setCurrentPlayTime(0);
                }
            }
        }

        if (mAnimatorWebTopAlpha != null && mWebTopAnimEnabled) {
            // 当前可视高度 - 默认高度，为0显示全，为动画总长度不显示
            int contentHeight = getCurrentHeight() - getDefaultPanelHeight();
            int webTopHeight = (int) mAnimatorWebTopAlpha.getDuration();
            if (contentHeight >= 0 && contentHeight <= webTopHeight) {
                mAnimatorWebTopAlpha.setCurrentPlayTime(contentHeight);
            } else if (contentHeight > webTopHeight) {
                mAnimatorWebTopAlpha.setCurrentPlayTime(webTopHeight);
            } else {
                mAnimatorWebTopAlpha.setCurrentPlayTime(0);
            }
        }
    }

    /**
     * Shows the spinner and text, hides the failure text, and makes the panel bottom visible.
     */
    void showLoadingLayout() {
        startLoadingAnim();
        mLayoutLoading.setVisibility(View.VISIBLE);
        mImgLoading.setVisibility(View.VISIBLE);
        mTxtLoading.setVisibility(View.VISIBLE);
        mTxtLoadFail.setVisibility(View.GONE);
        mLayoutPanelBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Only the loading container is hidden; its children keep their visibility.
     */
    void hideLoadingLayout() {
        stopLoadingAnim();
        mLayoutLoading.setVisibility(View.GONE);
    }

    /**
     * Shows only the clickable failure text, which triggers onPanelRetry.
     */
    void showLoadFailLayout() {
        stopLoadingAnim();
        mLayoutLoading.setVisibility(View.VISIBLE);
        mImgLoading.setVisibility(View.GONE);
        mTxtLoading.setVisibility(View.GONE);
        mTxtLoadFail.setVisibility(View.VISIBLE);
        mLayoutPanelBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole loading area and all of its parts.
     */
    void showContentLayout() {
        stopLoadingAnim();
        mLayoutLoading.setVisibility(View.GONE);
        mImgLoading.setVisibility(View.GONE);
        mTxtLoading.setVisibility(View.GONE);
        mTxtLoadFail.setVisibility(View.GONE);
        mLayoutPanelBottom.setVisibility(View.VISIBLE);
    }

    /**
     * A fresh animation from AnimUtils is attached each time; stopLoadingAnim cancels it through
     * the field.
     */
    private void startLoadingAnim() {
        mLoadingAnim = AnimUtils.getLoadingAnim();
        mImgLoading.setAnimation(mLoadingAnim);
    }

    private void stopLoadingAnim() {
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
            mLoadingAnim = null;
        }
    }

    /**
     * A one-shot listener: it removes itself first so it runs only once, recomputes the layout
     * with the now-valid sizes, then calls the caller's listener.
     */
    public void registerPanelTreeObserverWithAutoRemove(final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustPanelLayout();
                onGlobalLayoutListener.onGlobalLayout();
            }
        });
    }

    /**
     * 设置面板的最大可视宽度（空实现）
     */
    void setMaxPanelWidth(int width) {

    }

    /**
     * Bridges the behavior to the panel. It reports the panel's current height, forwards slide
     * events to the dispatch methods, and re-runs playSlideAnimation on target changes and sliding
     * ticks.
     */
    private class InternalBottomSheetCallback extends BaseBottomSheetCallback {

        public InternalBottomSheetCallback(Context context) {
            super(context);
        }

        @Override
        protected int getCurrentHeight() {
            return MapWebPanel.this.getCurrentHeight();
        }

        @Override
        public void onTargetStateChanged(View sheet, int newTarget, float settleOffset) {
            super.onTargetStateChanged(sheet, newTarget, settleOffset);
            // Keeps the title bar and the web top fade in step when the settle target changes.
            MapWebPanel.this.playSlideAnimation();
        }

        @Override
        protected void dispatchSlideStart(VelocityInfo velocityInfo) {
            MapWebPanel.this.dispatchSlideStart(velocityInfo);
        }

        @Override
        protected void dispatchSlideStop(VelocityInfo velocityInfo, int ydelta) {
            MapWebPanel.this.dispatchSlideStop(velocityInfo, ydelta);
        }

        @Override
        protected void dispatchSlideAnimationStart() {
            MapWebPanel.this.dispatchSlideAnimationStart();
        }

        @Override
        protected void dispatchSlideAnimationStop() {
            MapWebPanel.this.dispatchSlideAnimationStop();
        }

        @Override
        protected void dispatchSliding(float ratio) {
            MapWebPanel.this.dispatchSliding(ratio);
            // The listener is told first, then the animators follow the new position.
            MapWebPanel.this.playSlideAnimation();
        }

        @Override
        protected void dispatchSlideStable() {
            MapWebPanel.this.dispatchSlideStable();
        }
    }
}
