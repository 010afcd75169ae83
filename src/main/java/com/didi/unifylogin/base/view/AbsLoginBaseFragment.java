/*
 * Base of every page in the login flow. onCreateView links the page to its AbsLoginBaseActivity
 * and the shared messenger, binds the presenter, builds the views and sets the listeners, in that
 * order. onViewCreated then fills the views, first from the page and then from the presenter.
 * Title bar, scene, back lock and flow end are forwarded to the activity; loading, errors and
 * dialogs go through shared helpers.
 */
package com.didi.unifylogin.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

/**
 * A page of the login flow: builds its views, binds its presenter and talks to the login
 * activity that hosts it.
 */
public abstract class AbsLoginBaseFragment<P extends ILoginBasePresenter> extends Fragment
        implements ILoginBaseFragment {

    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    protected AbsLoginBaseActivity baseActivity;
    protected P presenter;
    protected FragmentMessenger messenger;
    protected LoginScene preScene;
    protected LoginCustomButton mNextButton;
    protected LoginTopInfoView mLoginTopInfoView;
    /** The title and its picture, on pages that show them outside a LoginTopInfoView. */
    protected TextView titleTv;
    protected ImageView mTitleImageView;

    public abstract View initView(LayoutInflater inflater, ViewGroup parent);

    protected abstract P bindPresenter();

    public void initListener() {
    }

    protected void updateView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be an AbsLoginBaseActivity, or this cast throws a
        // ClassCastException.
        baseActivity = (AbsLoginBaseActivity) getActivity();
        context = baseActivity;
        messenger = baseActivity.getMessenger();
        // A copy of the scene at creation time, which getScene returns once the page has no
        // activity.
        preScene = baseActivity.getScene();
        // Bound after the activity, context and messenger are set, so the presenter and initView
        // can both rely on them.
        presenter = bindPresenter();
        View view = initView(inflater, container);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page's own updateView runs before the presenter's, and both run only after the views
        // exist.
        updateView();
        presenter.updateView();
    }

    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    public boolean isAutoSlide() {
        return true;
    }

    @Override
    public AbsLoginBaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public FragmentMessenger getMessenger() {
        return messenger;
    }

    @Override
    public LoginScene getScene() {
        return baseActivity == null ? preScene : baseActivity.getScene();
    }

    @Override
    public void setScene(LoginScene scene) {
        // Does nothing when the page has no activity; the scene lives in the activity's messenger,
        // not in the page.
        if (baseActivity != null) {
            baseActivity.setScene(scene);
        }
    }

    protected void setTitleBarCenterMsg(String text) {
        baseActivity.setTitleBarCenterMsg(text);
    }

    protected void setTitleBarCenterVisible(boolean visible) {
        baseActivity.setTitleBarCenterVisible(visible);
    }

    protected void setTitleBarRightVisible(boolean visible) {
        baseActivity.setTitleBarRightVisible(visible);
    }

    protected void setTitleBarRightText(String text) {
        baseActivity.setTitleBarRightText(text);
    }

    protected void setTitleBarRightListener(View.OnClickListener listener) {
        baseActivity.setTitleBarRightListener(listener);
    }

    protected void setTitleBarLeftVisible(boolean visible) {
        baseActivity.setTitleBarLeftVisible(visible);
    }

    /** The "jump" on the title bar: leave the login without signing in. */
    protected void goJump() {
        // Ends the flow as a cancel, so the activity tells its listeners onCancel and closes.
        onFlowFinish(android.app.Activity.RESULT_CANCELED);
    }

    @Override
    public void showLoading(String msg) {
        LoginProgressDialog.showDialog(baseActivity, msg, false);
    }

    @Override
    public void hideLoading() {
        // Clears both kinds of loading: the dialog and the next button's spinner, where the page
        // has such a button.
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
        if (mNextButton != null) {
            mNextButton.hideLoading();
        }
    }

    @Override
    public void showBtnLoading() {
        if (mNextButton != null) {
            mNextButton.showLoading();
        }
    }

    @Override
    public void showError(String msg) {
        BaseViewUtil.showShortError(context, msg);
    }

    @Override
    public void showTitleDialog(String title, String okText, View.OnClickListener okListener) {
        BaseViewUtil.showTitleDialog(baseActivity, title, okText, okListener);
    }

    protected void setTitle(String title) {
        // titleTv and mTitleImageView must be set by the subclass's initView before these two
        // setters are called.
        titleTv.setText(title);
    }

    protected void setTitleImageView(android.graphics.drawable.Drawable drawable) {
        mTitleImageView.setImageDrawable(drawable);
    }

    @Override
    public void showShortCompleted(int resId) {
        BaseViewUtil.showShortCompleted(context, resId);
    }

    @Override
    public void setForbidBack(boolean forbid) {
        // The back lock belongs to the activity, so it outlives this page until it is turned off
        // again.
        if (baseActivity != null) {
            baseActivity.setForbidBack(forbid);
        }
    }

    @Override
    public void onFlowFinish(int resultCode) {
        if (baseActivity != null) {
            baseActivity.onFlowFinish(resultCode);
        }
    }
}
