/*
 * Base page for server prompts. It inflates a shared prompt layout, fills the inherited icon,
 * title and button fields plus its own content text, and in updateView copies title and content
 * from the prompt data the messenger holds. Subclasses supply the presenter and the button's
 * action. goBack and showInfoDialog forward to the hosting activity.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;

/**
 * A page that shows the prompt the server sent (icon, title, text) and one button.
 */
public abstract class AbsPromptFragment<P extends ILoginBasePresenter> extends AbsLoginBaseFragment<P> {

    protected TextView mContentText;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent does not get the view here; it is returned for the
        // fragment to place.
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, parent, false);
        // These fields belong to the base class, so the prompt layout must keep these ids or the
        // fields stay null.
        mTitleImageView = view.findViewById(R.id.iv_prompt_icon);
        titleTv = view.findViewById(R.id.tv_prompt_title);
        mContentText = view.findViewById(R.id.tv_prompt_content);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected void updateView() {
        Object data = messenger.getPromptPageData();
        // Data of any other type, or null, fails instanceof, and the layout's default title and
        // content stay.
        if (data instanceof SetCellResponse.PromptPageData) {
            SetCellResponse.PromptPageData prompt = (SetCellResponse.PromptPageData) data;
            setTitle(prompt.getTitle());
            mContentText.setText(prompt.getContent());
        }
    }

    protected void goBack() {
        // Goes through the activity's back handling, so leaving the page behaves like the system
        // back key.
        baseActivity.onBackPressed();
    }

    public void showInfoDialog(String title, String message, String okText, String cancelText,
                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        BaseViewUtil.showInfoDialog(baseActivity, title, message, okText, cancelText, okListener, cancelListener);
    }
}
