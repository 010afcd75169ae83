/*
 * Stand-in for the fast-frame MVP library's page base (package com.didi.sdk.fastframe.view has no
 * first-commit source): a FragmentActivity whose page sits under the library's tool bar (an
 * androidx Toolbar "toolbar_main" with back button, title, custom title view and one menu text),
 * with an empty view that reloads the page when tapped, the loading dialog, toasts and a
 * two-button dialog; the view contract is the library's IView (the copy in com.didi.address.fastframe).
 */
package com.didi.sdk.fastframe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.didi.address.R;
import com.didi.address.fastframe.IView;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.util.ToastHelper;

import java.lang.reflect.Constructor;

public abstract class BaseActivity extends FragmentActivity implements IView {

    private ProgressDialogFragment mProgressDialog;
    private Toolbar mToolbar;
    private ImageView mBack;
    private TextView mTitleTxt;
    private FrameLayout mTitleLayout;
    private TextView mMenuTxt;
    private FrameLayout mContentLayout;
    private TextView mEmptyView;
    private boolean mCanBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        mToolbar.setId(R.id.toolbar_main);
        mToolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mBack = new ImageView(this);
        mBack.setId(R.id.image_title_default);
        mBack.setImageResource(R.drawable.address_search_way_point_delete_icon);
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        mBack.setOnClickListener(v -> finish());
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        bar.addView(mBack, new LinearLayout.LayoutParams(size, size));
        mTitleTxt = new TextView(this);
        mTitleTxt.setId(R.id.txt_title);
        mTitleTxt.setTextSize(17);
        mTitleTxt.setGravity(Gravity.CENTER);
        bar.addView(mTitleTxt, new LinearLayout.LayoutParams(0, size, 1));
        mTitleLayout = new FrameLayout(this);
        mTitleLayout.setVisibility(View.GONE);
        bar.addView(mTitleLayout, new LinearLayout.LayoutParams(0, size, 1));
        mMenuTxt = new TextView(this);
        mMenuTxt.setId(R.id.txt_menu);
        mMenuTxt.setGravity(Gravity.CENTER);
        mMenuTxt.setVisibility(View.GONE);
        bar.addView(mMenuTxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size));
        mToolbar.addView(bar, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, size));
        root.addView(mToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        FrameLayout body = new FrameLayout(this);
        mContentLayout = new FrameLayout(this);
        mContentLayout.setId(R.id.layout_content);
        body.addView(mContentLayout, new FrameLayout.LayoutParams(-1, -1));
        mEmptyView = new TextView(this);
        mEmptyView.setId(R.id.layout_empty);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(R.string.one_payment_retry_load);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(v -> loadContentView(null));
        body.addView(mEmptyView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
        super.setContentView(root);
    }

    /** The page's layout goes into the content view under the tool bar. */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
        mTitleTxt.setVisibility(View.VISIBLE);
    }

    /** A custom title in place of the title text. */
    public void setTitle(View view) {
        mTitleTxt.setVisibility(View.GONE);
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(view);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleTextVisible(boolean visible) {
        mTitleTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleViewVisible(boolean visible) {
        mTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSingleMenu(String label, View.OnClickListener listener) {
        boolean shown = !TextUtils.isEmpty(label) && listener != null;
        mMenuTxt.setVisibility(shown ? View.VISIBLE : View.GONE);
        mMenuTxt.setText(shown ? label : null);
        mMenuTxt.setOnClickListener(shown ? listener : null);
    }

    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    public void setToolbarVisibility(int visibility) {
        mToolbar.setVisibility(visibility);
    }

    /** Whether the page may be left with the tool bar's back button or the back key. */
    public void setNavigationBack(boolean canBack) {
        mCanBack = canBack;
        mBack.setVisibility(canBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mCanBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void showContentView() {
        mContentLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        mContentLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean inContentView() {
        return mContentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showProgressDialog(String msg, boolean isCancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }
        mProgressDialog.setContent(msg, isCancelable);
        if (!mProgressDialog.isAdded() && !getSupportFragmentManager().isStateSaved()) {
            mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void showProgressDialog(boolean isCancelable) {
        showProgressDialog(getString(R.string.address_base_activity_waiting), isCancelable);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToastInfo(String msg) {
        ToastHelper.showShortInfo(this, msg);
    }

    @Override
    public void showToastInfo(String msg, boolean isLong) {
        showToastInfo(msg);
    }

    @Override
    public void showToastComplete(String msg) {
        ToastHelper.showShortCompleted(this, msg);
    }

    @Override
    public void showToastComplete(String msg, boolean isLong) {
        showToastComplete(msg);
    }

    @Override
    public void showToastError(String msg) {
        ToastHelper.showShortInfo(this, msg);
    }

    @Override
    public void showToastError(String msg, boolean isLong) {
        showToastError(msg);
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showDialog(String title, String content, String rightStr, String leftStr) {
        showDialog(title, content, leftStr, rightStr, CommonDialog.ButtonType.TWO, null);
    }

    /**
     * A dialog with the given title and message; the first button answers submit (submitOnly when
     * it is the only one), the second cancel.
     */
    public void showDialog(String title, String content, String first, String second,
                           CommonDialog.ButtonType type, final CommonDialog.CommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setCancelable(false);
        final boolean one = type == CommonDialog.ButtonType.ONE;
        builder.setPositiveButton(first, (dialog, which) -> {
            if (listener != null) {
                if (one) {
                    listener.submitOnly();
                } else {
                    listener.submit();
                }
            }
        });
        if (!one) {
            builder.setNegativeButton(second, (dialog, which) -> {
                if (listener != null) {
                    listener.cancel();
                }
            });
        }
        builder.show();
    }

    /** The page's presenter: made with this page as its context and view. */
    @SuppressWarnings("unchecked")
    protected <T> T getPresenter(Class<T> presenter) {
        for (Constructor<?> constructor : presenter.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0] == Context.class && types[1].isInstance(this)) {
                try {
                    return (T) constructor.newInstance(this, this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + presenter.getName(), e);
                }
            }
        }
        throw new IllegalStateException("no page constructor in " + presenter.getName());
    }

    @Override
    public abstract void loadContentView(Bundle bundle);
}
