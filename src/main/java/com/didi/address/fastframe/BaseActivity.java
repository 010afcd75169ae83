/*
 * Base activity for the address screens: it installs a fixed frame of toolbar, title area, content
 * area and a lazily inflated empty view, and subclasses fill the content area through the
 * overridden setContentView after super.onCreate. It also implements the IView helpers: a single
 * shared ProgressDialogFragment guarded by mIsProgressShow, toasts whose duration depends on
 * message length, and switching between the content and empty views. On API 26, when the theme is
 * translucent or floating, it uses reflection to clear the requested orientation in onCreate and
 * ignores later setRequestedOrientation calls.
 */
package com.didi.address.fastframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.address.R;
import com.didi.nav.driving.sdk.base.PageTimeActivity;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.util.ToastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统Activity基类
 */
public abstract class BaseActivity extends PageTimeActivity implements IView {
    protected static final int    COMMON_REQUEST_CODE            = 0x01;// 通用请求码
    /**
     * Intent extra that decides whether the status-bar listener runs in onCreate; a missing extra
     * or intent counts as true.
     */
    public static final  String   EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER = "status_bar_transparent_listener";// 沉浸式状态栏监听的key
    /**
     * A message longer than this many characters gets a long toast: 25 characters gives long,
     * exactly 20 gives short, because the test is strictly greater than.
     */
    static final         int      MESSAGE_LENGTH_LIMIT           = 20;                         // Toast类型的信息长度限制
    private              ProgressDialogFragment mProgressDialog = null;                       // 进度条
    /**
     * Set when showProgressDialog starts a show and cleared by dismissProgressDialog, so repeated
     * show calls do not stack dialogs.
     */
    private              boolean  mIsProgressShow                = false;                      // 是否在展示加载框
    private              Toast    mToast                         = null;                       // 公用Toast
    private              View     mToolBarLine;//toolbar的下面的灰色线

    private RelativeLayout mToolbar        = null;  // ToolBar
    private ImageView      mDefaultImage   = null;  // 左上角标题返回的按钮
    private TextView       mDefauteTitleTxt= null;  // 默认的标题栏文本
    private ViewGroup      mTitleLayout    = null;  // 可以自定义ToolBar的标题栏
    private ViewGroup      mContentLayout  = null;  // 内容框布局
    private ViewStub       mEmptyViewStub  = null;  // 无数据展示VS
    private ViewGroup      mEmptyLayout    = null;  // 无数据展示View
    private TextView       mMenuTxt        = null;  // 标题栏菜单文本
    /**
     * Records which of the content or empty views was last chosen; onRestoreInstanceState reads it
     * to pick the view again.
     */
    private boolean        isEmptyView     = false; // 是否是空View

    /**
     * <b>系统回调方法</b><br>
     * <br>
     * {@inheritDoc}
     *
     * @param savedInstanceState
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
        API 26 上透明或浮动主题时重置屏幕方向
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Runs before super.onCreate so the orientation stored in the activity info is already
            // reset when the framework handles the activity during creation.
            fixOrientation();
        }
        boolean transparent = true;
        Intent intent = getIntent();
        if (intent != null) {
            // The listener only fires when this extra is true, so callers can pass false to keep
            // the status bar as it is.
            transparent = intent.getBooleanExtra(EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER, true);
        }

        TransparentStatusBarManager.OnStatusBarTransparentListener listener = TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        if (listener != null && transparent) {
            // Called before super.onCreate, so the listener sees the activity before any layout is
            // set.
            listener.OnStartusBarTransparent(this);
        }

        super.onCreate(savedInstanceState);

        // Uses the superclass setContentView because this class overrides it to inflate into the
        // content area; this frame layout must exist before any lookup below.
        super.setContentView(R.layout.address_search_fastframe_activity_base);

        mToolbar = (RelativeLayout) findViewById(R.id.toolbar_main);
        mToolBarLine = findViewById(R.id.view_toolbar_line);
        // An empty platform title keeps the system title from competing with the custom toolbar
        // text.
        super.setTitle(""); // 防止默认空间覆盖自定义标题栏

        // 处理Dialog Fragment的保存和恢复
        if (savedInstanceState != null) {
            if (getSupportFragmentManager() != null) {
                // After recreation the fragment manager may bring back the old progress dialog
                // under this tag; it is dismissed so that only the new mProgressDialog instance is
                // used.
                ProgressDialogFragment oldDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());

                if (oldDialog != null) {
                    oldDialog.dismiss();
                }
            }
        }

        if (mProgressDialog == null) {
            // Always a fresh fragment for this activity instance; all show and dismiss calls go
            // through this one object.
            mProgressDialog = new ProgressDialogFragment();
        }
        // 默认
        mDefaultImage = findViewById(R.id.image_title_default);
        mDefaultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs before finish, so it can act while the activity is still
                // alive.
                onBackClick();
                finish();
            }
        });

        // 标题栏
        mDefauteTitleTxt = (TextView) findViewById(R.id.txt_title);
        mTitleLayout = (ViewGroup) findViewById(R.id.layout_title);
        // 内容框布局
        mContentLayout = (ViewGroup) findViewById(R.id.layout_content);
        // 标题菜单
        mMenuTxt = (TextView) findViewById(R.id.txt_menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout as children of the frame's content area; before onCreate has found
        // that area the call does nothing.
        if (mContentLayout != null) {
            LayoutInflater.from(this).inflate(layoutResID, mContentLayout);
        }
    }

    public void setTitle(String title) {
        // The default title text is shown even when the title is empty; setTitle(View) hides it
        // again.
        super.setTitle("");

        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setText(title);
            mDefauteTitleTxt.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitleTextVisible(true);
        }
    }

    public void setToolbarVisibility(int visibility){
        if (mToolbar != null) {
            mToolbar.setVisibility(visibility);
        }
    }

    public void setToolbarLineVisibility(int visibility){
        if (mToolBarLine != null) {
            mToolBarLine.setVisibility(visibility);
        }
    }

    /**
     * Hides the default text and replaces every child of the title layout with the given view, so
     * repeated calls keep only the last view.
     */
    public void setTitle(View view) {
        super.setTitle("");
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(View.GONE);
        }

        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(view);
        }
    }

    public void setTitleTextVisible(boolean visible) {
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSingleMenu(String labal, View.OnClickListener listener) {
        if (mMenuTxt != null) {
            // The menu is shown only when both a non-empty label and a listener are given;
            // otherwise it is hidden and its text and listener cleared.
            if (!TextUtils.isEmpty(labal) && listener != null) {
                mMenuTxt.setVisibility(View.VISIBLE);
                mMenuTxt.setText(labal);
                mMenuTxt.setOnClickListener(listener);
            } else {
                mMenuTxt.setVisibility(View.GONE);
                mMenuTxt.setText(null);
                mMenuTxt.setOnClickListener(null);
            }
        }
    }

    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    @Override
    public void showProgressDialog(String msg, boolean isCancelable) {
        try {
            // The content and cancelable flag are updated before the guards below, so a call while
            // a dialog is already up still changes them.
            mProgressDialog.setContent(msg, isCancelable);

            // Either the flag or the fragment's added state stops a second show of the same
            // fragment.
            if (mIsProgressShow) {
                return;
            }

            if (mProgressDialog.isAdded()) {
                return;
            }

            mIsProgressShow = true;
            // The tag matches the lookup in onCreate, which finds and dismisses a restored dialog.
            mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());

            // The listener is set after show(); ProgressDialogFragment calls it only when the user
            // cancels the dialog.
            mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            // 通过反射重置 FragmentManagerImpl 的 mStateSaved 后重试
            try {
                // When show throws, the support FragmentManagerImpl's mStateSaved field is set
                // back to false through reflection and the show is tried once more; any failure
                // here is ignored.
                Class<?> fragmentManagerImplClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field mStateSaved = fragmentManagerImplClass.getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                mStateSaved.set(getSupportFragmentManager(), false);

                mProgressDialog.setContent(msg, isCancelable);
                mProgressDialog.show(getSupportFragmentManager(), mProgressDialog.getClass().getSimpleName());
            } catch (Exception ignored) {
                ;
            }
        }
    }

    @Override
    public void showProgressDialog(boolean isCancelable) {
        this.showProgressDialog(getString(R.string.address_base_activity_waiting), isCancelable);
    }

    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismissing, so a later show can proceed even if the
            // dismiss throws.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showToastComplete(String msg) {
        if (msg != null) {
            // Null messages are dropped; otherwise the length against MESSAGE_LENGTH_LIMIT picks
            // the duration.
            showToastComplete(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastComplete(String msg, boolean islong) {
        if (msg != null) {
            if (islong) {
                ToastHelper.showLongCompleted(this, msg);
            } else {
                ToastHelper.showShortCompleted(this, msg);
            }
        }
    }

    @Override
    public void showToastInfo(String msg) {
        if (msg != null) {
            showToastInfo(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastInfo(String msg, boolean isLong) {
        if (msg != null) {
            if (isLong) {
                ToastHelper.showLongInfo(this, msg);
            } else {
                ToastHelper.showShortInfo(this, msg);
            }
        }
    }

    @Override
    public void showToastError(String msg) {
        if (msg != null) {
            showToastError(msg, msg.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastError(String msg, boolean isLong) {
        if (msg != null) {
            if (isLong) {
                ToastHelper.showLongInfo(this, msg);
            } else {
                ToastHelper.showShortInfo(this, msg);
            }
        }
    }


    @SuppressWarnings("InlinedApi")
    @Override
    @Deprecated
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        msg.length();

        // The previous toast is cancelled so only the newest message stays on screen.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Default does nothing; subclasses override it to react to the toolbar back button before
     * finish.
     */
    protected void onBackClick() {

    }

    @Override
    public void showContentView() {
        isEmptyView = false;

        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        isEmptyView = true;

        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }
        // The stub is inflated only on the first call; later calls reuse mEmptyLayout.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view calls loadContentView with a null bundle as a retry,
                    // so implementations must accept null.
                    loadContentView(null);
                }
            });
        }
    }

    @Override
    public abstract void loadContentView(Bundle bundle);

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reapplies the view chosen through isEmptyView after the framework has restored view
        // state.
        if (isEmptyView) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    @Override
    public boolean inContentView() {
        // True only when the content area exists and is visible, so false before onCreate and
        // while the empty view is shown.
        return mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * <b>系统回调方法</b><br>
     * <br>
     * {@inheritDoc}
     *
     * @see Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the toast reference so it no longer refers to this activity's state.
        mToast = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating theme the request is ignored and the
        // orientation reset in onCreate stays in effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform Window styleable array through reflection, obtains it from the
            // theme and passes it to ActivityInfo's hidden isTranslucentOrFloating; any failure is
            // printed and the result is false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // Minus one is SCREEN_ORIENTATION_UNSPECIFIED; returns false and prints the error if
            // the field cannot be reached.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void showDialog(final String title, final String content, String rightStr, String leftStr) {

    }

    public TextView getMenuTxt() {
        return mMenuTxt;
    }

}
