/*
 * Asks the user to confirm taking over a phone number, using AbsPromptFragment's prompt screen
 * with a cell icon. The confirm button sends two tracking events and calls setCell(false, true) on
 * ConfirmSnatchCellPresenter. After a certification check has completed, onResume calls
 * setCell(true, false) instead.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ConfirmSnatchCellPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

public class ConfirmSnatchCellFragment extends AbsPromptFragment<IConfirmSnatchPresenter> {

    @Override
    protected void updateView() {
        super.updateView();
        setTitleImageView(BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_set_cell_icon));
    }

    @Override
    public void initListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginOmegaUtil("tone_p_x_phoechge_change_ck").send();
                new LoginOmegaUtil("pub_login_confirm_ck").send();
                presenter.setCell(false, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume once a certification check is done, and logs the return before the
        // presenter call.
        if (CertificationController.isAlreadyCheck()) {
            LoginLog.write(TAG + " onResume handleIdentityBack");
            presenter.setCell(true, false);
        }
    }


    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    @Override
    protected IConfirmSnatchPresenter bindPresenter() {
        return new ConfirmSnatchCellPresenter(this, context);
    }
}
