/*
 * Builds a title bar view from an inflated layout: a status-bar spacer, a container with a back
 * button, a title and an action area, and a bottom shadow. Public setters pass their work to
 * MainHandler.post, which then runs a matching Internal method that changes the views. The back
 * and action clicks and a double tap on the layout root go through onClick or the gesture
 * detector. They reach the ITitleBarAbility and BaseMapWebModule given by setEnvironment, and do
 * little until it is called. mStyle holds the current action style, so the type reported on an
 * action click matches the view shown in the action area.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.biz.TitleBarDefaultStyle;
import com.didi.sdk.map.web.biz.TitleBarGalleryStyle;
import com.didi.sdk.map.web.biz.TitleBarPoiStyle;
import com.didi.sdk.map.web.biz.TitleBarSearchStyle;
import com.didi.sdk.map.web.components.MapWebImage;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.utils.MapWebLog;

public class BaseTitleBar extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "BaseTitleBar";

    // 容器高度（不包括状态栏）
    private int mContainerHeight = getResources().getDimensionPixelSize(R.dimen.mapweb_titlebar_container_height);

    // 布局View
    private ViewGroup mLayoutRoot;

    /**
     * Takes the theme background color set by setThemeData, the same color as mStatusView.
     */
    private ViewGroup mTitleBarContainer;
    private TextView mTxtTitle;
    private ImageView mImgBack;
    private ImageView mBottomShadow;
    private FrameLayout mLayoutAction;
    /**
     * Spacer above the container whose height is the total bar height minus mContainerHeight; it
     * is hidden when that difference is not positive.
     */
    private View mStatusView;

    // 标题栏样式动态添加
    private ITitleBarStyle mStyle = new TitleBarDefaultStyle(getContext());

    // 通过绑定关系，拿到环境及能力接口
    protected BaseMapWebModule mBaseMapWebModule;
    /**
     * When null, back and close return false, and a double tap or action click does not reach
     * business code.
     */
    protected ITitleBarAbility mAbility;

    /**
     * Only the bottom edge is ever nonzero; it stays all zeros until setShadowVisible is called,
     * whatever the layout's own shadow visibility.
     */
    private Rect mShadowSize = new Rect();

    // 返回按钮图片已设置
    private boolean mBackImgLocked = false;

    /**
     * 如果业务需要替换返回键默认实现，可以通过实现这个接口进行替换
     */
    public interface ITitleBarAbility {

        /**
         * 点击返回按钮事件
         * @return 是否外部已拦截处理
         */
        boolean doTitleBack(int triggerType);

        /**
         * 关闭页面事件
         * @return 是否外部已拦截处理
         */
        boolean doTitleClose();

        /**
         * 按钮项事件
         * @return 是否外部已拦截处理
         */
        boolean doTitleAction();

        /**
         * 双击事件
         */
        default void doTitleDoubleTap() {

        }

    }

    /**
     * TitleBar 不同样式的接口
     * actionType不同值对应业务
     * 0 - 默认
     * 1 - POI
     * 2 - 图片库
     * 3 - 搜索
     */
    public interface ITitleBarStyle {
        // 获取action视图
        View getActionView();

        // 获取action类型
        int getActionType();
    }

    /**
     * Field initializers, including mGestureDetector and mStyle, run after super and before init,
     * so the detector already exists when init wires the touch listener.
     */
    public BaseTitleBar(Context context) {
        super(context);
        init(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Handles gestures from the layout root's touch listener; its result is what that listener
     * returns.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
        // Returning true on down makes the touch listener consume ACTION_DOWN, so later events of
        // the gesture are delivered and a double tap can be recognized.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MapWebLog.i(TAG, "BaseTitleBar onSingleTapConfirmed");
            return super.onSingleTapConfirmed(e);
        }

        // Forwards to the ability's doTitleDoubleTap, whose default does nothing; it is skipped
        // when no ability is set.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            MapWebLog.i(TAG, "BaseTitleBar onDoubleTap");
            if (null != mAbility) {
                mAbility.doTitleDoubleTap();
            }
            return super.onDoubleTap(e);
        }
    });

    /**
     * Views must be looked up before the theme, back image and height steps below, because those
     * steps write to them.
     */
    private void init(Context context) {
        //加载布局
        View rootView = inflate(getContext(), R.layout.mapweb_titlebar, BaseTitleBar.this);

        //获取XML中的各个组件
        mLayoutRoot = rootView.findViewById(R.id.mapweb_titlebar_layout);

        mStatusView = rootView.findViewById(R.id.mapweb_status_view);
        mTitleBarContainer = rootView.findViewById(R.id.mapweb_title_bar_container);

        //返回按钮
        mImgBack = rootView.findViewById(R.id.mapweb_titlebar_back);
        //底部阴影
        mBottomShadow = rootView.findViewById(R.id.mapweb_titlebar_shadow);

        mImgBack.setOnClickListener(this);

        //标题
        mTxtTitle = rootView.findViewById(R.id.mapweb_titlebar_text);

        mLayoutAction = rootView.findViewById(R.id.mapweb_titlebar_action);
        mLayoutAction.setOnClickListener(this);

        // Double taps are detected on the whole root layout, not only on the title text.
        mLayoutRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mGestureDetector) {
                    return mGestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });

        // 默认主题
        setTitleThemeInternal(1);

        // 默认图片为标准返回图标
        setBackImageInternal(new MapWebImage(getContext(),
                R.dimen.mapweb_titlebar_back_img_width,
                R.dimen.mapweb_titlebar_back_img_height,
                R.drawable.mapweb_titlebar_dark_back));

        // 更新TitleBar标题栏默认高度
        setHeightInternal(mContainerHeight + StatusBarUtils.getStatusBarHeight(getContext()));
    }

    // region 对外接口库
    @Override
    public final void onClick(View v) {
        // The view id picks the handler; a back-button click passes trigger type 1 to onBackClick.
        int id = v.getId();
        if (id == R.id.mapweb_titlebar_action) {
            onActionClick();

        } else if (id == R.id.mapweb_titlebar_back) {
            onBackClick(1);
        }

    }

    /**
     * 设置环境
     */
    public void setEnvironment(BaseMapWebModule mapWebModule, ITitleBarAbility ability) {
        // Either argument may be null; click and tap handlers check each one separately.
        mBaseMapWebModule = mapWebModule;
        mAbility = ability;
    }

    /**
     * Runs later through MainHandler; setTitleInternal applies the text at once on the caller's
     * thread.
     */
    public final void setTitle(final String title) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitleInternal(title);
            }
        });
    }

    public final void setTitleInternal(String title) {
        mTxtTitle.setText(title);
    }

    public final void setTitleTheme(final int theme) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitleThemeInternal(theme);
            }
        });
    }
    /**
     * Theme 1 and theme 2 each set the title color, the background color and a back-button
     * selector; any other value changes nothing. Any earlier custom back image is replaced, but
     * its padding stays.
     */
    private void setTitleThemeInternal(int theme) {
        switch (theme) {
            case 1:
                setThemeData(R.color.map_web_white, R.color.map_web_gray_text, R.drawable.mapweb_titlebar_dark_selector);
                break;

            case 2:
                setThemeData(R.color.map_web_dark, R.color.map_web_white, R.drawable.mapweb_titlebar_white_selector);
                break;
        }
    }

    public final void setAction(final int action) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                setActionInternal(action);
            }
        });
    }

    /**
     * Nothing happens when the type already matches the current style. Values other than 0 to 3
     * leave the style and the views unchanged.
     */
    private void setActionInternal(int action) {
        if (action != mStyle.getActionType()) {
            ITitleBarStyle style = null;
            switch (action) {
                case 1:
                    style = new TitleBarPoiStyle(getContext());
                    break;

                case 2:
                    style = new TitleBarGalleryStyle(getContext());
                    break;

                case 3:
                    style = new TitleBarSearchStyle(getContext());
                    break;

                case 0:
                    style = new TitleBarDefaultStyle(getContext());
                    break;
            }
            if (null != style) {
                // The old action view is removed before the new one is added, so the area holds at
                // most one view. Type 0 has no view and leaves the area empty.
                if (mLayoutAction.getChildCount() > 0) {
                    mLayoutAction.removeAllViews();
                }

                View actionView = style.getActionView();
                if (null != actionView) {
                    mLayoutAction.addView(actionView);
                }
                // mStyle changes only after a style is built, so onActionClick always reports the
                // type whose view is shown. For example, setting 2 while the type is 0 adds the
                // gallery ImageView and makes the reported type 2.
                mStyle = style;
            }
        }
    }

    public void setBackImage(final MapWebImage image) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                setBackImageInternal(image);
            }
        });
    }

    private void setBackImageInternal(MapWebImage image) {
        // An image is applied only if checkRequiredFields passes and it fits inside the back
        // button area in both dimensions; otherwise the current image is kept.
        if (null != image && image.checkRequiredFields()) {
            int backW = getResources().getDimensionPixelSize(R.dimen.mapweb_titlebar_back_width);
            int backH = getResources().getDimensionPixelSize(R.dimen.mapweb_titlebar_back_height);

            int imageW = image.widthPixel;
            int imageH = image.heightPixel;

            if (backW < imageW || backH < imageH) {
                return;
            }

            // A drawable takes priority over drawableResId.
            if (null != image.drawable) {
                mImgBack.setImageDrawable(image.drawable);
            } else {
                mImgBack.setImageResource(image.drawableResId);
            }

            // Even padding centers the image, e.g. a 44x44 area and a 24x20 image give 10 px left
            // and right and 12 px top and bottom. With an odd difference the spare pixel is
            // dropped.
            int paddingLR = (backW - imageW) / 2;
            int paddingTB = (backH - imageH) / 2;
            mImgBack.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

            mBackImgLocked = true;
        }
    }

    public void setHeight(final int height) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                setHeightInternal(height);
            }
        });
    }

    /**
     * height is the whole bar height including the container, and only the surplus goes to the
     * status spacer. A value below mContainerHeight hides the spacer but does not shrink the
     * container.
     */
    private void setHeightInternal(int height) {
        int statusViewHeight = height - mContainerHeight;
        if (statusViewHeight > 0) {
            // The cast requires the layout to give mStatusView margin-based layout params.
            MarginLayoutParams params = (MarginLayoutParams)mStatusView.getLayoutParams();
            params.height = statusViewHeight;
            mStatusView.setLayoutParams(params);
            mStatusView.setVisibility(View.VISIBLE);
        } else {
            mStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 当前页面注销自身界面，结束自身使命
     * 如果返回true，表示当前主动触发关闭标题栏成功
     * 如果为false，表现主动触发关闭标题栏失败（当前界面无法关闭）
     */
    public boolean closePage() {
        // Without an ability the page is not closed and false is returned.
        if (null != mAbility) {
            return mAbility.doTitleClose();
        }
        return false;
    }

    /**
     * 当前页面触发默认返回事件
     * @return 返回是否执行默认返回流程
     */
    public boolean onBackClick(int triggerType) {
        if (null != mAbility) {
            // doTitleClose runs only when doTitleBack returns false; the result is true if either
            // of them handled the event.
            return mAbility.doTitleBack(triggerType) || mAbility.doTitleClose();
        }
        return false;
    }

    // endregion

    /**
     * 处理ActionItem的点击事件，包括通知给jsbridge的js方法
     */
    private void onActionClick() {
        // The JS side is notified first with the current style's type, then the ability is called
        // whether or not the module exists. The ability's return value is ignored.
        if (null != mBaseMapWebModule) {
            TitleInfo titleInfo = new TitleInfo();
            titleInfo.action = mStyle.getActionType();
            mBaseMapWebModule.invokeJSMethod("notifyTitleAction", titleInfo);
        } else {
            MapWebLog.e(TAG, "onActionClick fail mapWebModule=null");
        }
        if (null != mAbility) {
            mAbility.doTitleAction();
        }
    }

    /**
     * The container and the status spacer get the same background, so they appear as one
     * continuous bar.
     */
    private void setThemeData(int bgColorResId, int textColorResId, int imgBackResId) {
        Resources resources = getResources();
        if (null != mTxtTitle) {
            mTxtTitle.setTextColor(resources.getColor(textColorResId));
        }

        int bgColor = resources.getColor(bgColorResId);
        if (null != mTitleBarContainer) {
            mTitleBarContainer.setBackgroundColor(bgColor);
        }
        if (null != mStatusView) {
            mStatusView.setBackgroundColor(bgColor);
        }

        if (null != mImgBack) {
            mImgBack.setImageDrawable(resources.getDrawable(imgBackResId));
        }
    }

    /**
     * Reads the shadow view's visibility directly, so it reflects the layout default before
     * setShadowVisible is first called.
     */
    public boolean isShadowVisible() {
        return mBottomShadow.getVisibility() == VISIBLE;
    }

    public Rect getShadowSize() {
        // Returns a copy, so callers cannot change the stored size.
        return new Rect(mShadowSize);
    }

    public void setShadowVisible(boolean show) {
        // Unlike the other setters, this runs at once on the calling thread. Only the bottom of
        // mShadowSize holds the shadow dimension, and hiding the shadow resets it to all zeros.
        mBottomShadow.setVisibility(show ? VISIBLE : GONE);
        mShadowSize.set(0, 0, 0, show
                ? getResources().getDimensionPixelSize(R.dimen.mapweb_titlebar_shadow_size) : 0);
    }

}
