/*
 * Shows the prompt screen for when the phone number cannot be changed. It reuses the base prompt
 * layout with a themed icon and title, and its confirm button leaves the screen and logs a click
 * event.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

public class SetCellErrorFragment extends AbsPromptFragment {
	@Override
	protected void updateView() {
		super.updateView();
		// The icon is resolved from the current theme attribute, so it follows the active login
		// theme.
		setTitleImageView(BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_set_cell_icon));
		setTitle(getString(R.string.login_unify_unable_change_phone));
	}

	@Override
	public void initListener() {
		mNextButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
						// The confirm event is sent after goBack on every click.
						new LoginOmegaUtil("pub_login_confirm_ck").send();
					}
				});
	}

	@Override
	public LoginState getNowState() {
		return LoginState.STATE_SETCELL_ERROR;
	}

	@Override
	protected ILoginBasePresenter bindPresenter() {
		// Generic base presenter, since this screen adds no presenter logic of its own.
		return new LoginBasePresenter<>(this, context);
	}

}
