package com.didi.unifylogin.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

/**
 * A page that shows the prompt the server sent (icon, title, text) and one button.
 */
public abstract class AbsPromptFragment<P extends ILoginBasePresenter> extends AbsLoginBaseFragment<P> {

    protected ImageView mTitleImage;
    protected TextView mTitleText;
    protected TextView mContentText;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, parent, false);
        mTitleImage = (ImageView) view.findViewById(R.id.iv_prompt_icon);
        mTitleText = (TextView) view.findViewById(R.id.tv_prompt_title);
        mContentText = (TextView) view.findViewById(R.id.tv_prompt_content);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected void updateView() {
        Object data = messenger.getPromptPageData();
        if (data instanceof SetCellResponse.PromptPageData) {
            SetCellResponse.PromptPageData prompt = (SetCellResponse.PromptPageData) data;
            setTitle(prompt.getTitle());
            mContentText.setText(prompt.getContent());
        }
    }

    protected void setTitleImageView(Drawable drawable) {
        mTitleImage.setImageDrawable(drawable);
    }

    protected void setTitle(String title) {
        mTitleText.setText(title);
    }

    protected void goBack() {
        baseActivity.onBackPressed();
    }

    public void showInfoDialog(String title, String message, String okText, String cancelText,
                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        BaseViewUtil.showInfoDialog(baseActivity, title, message, okText, cancelText, okListener, cancelListener);
    }
}
