/*
 * Runs the one-key login home screen. nextOperate checks the agreement and then starts the
 * manager's one-key login, with a ThirdLoginListener receiving the result. getThirdPartyLoginList
 * lists the other third-party logins, leaving out the one-key entry and filtering by the server's
 * allowed types. editPhone and loginTypeNotAvailable both lead to the manual phone input state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneKeyLoginPresenter extends AbsLoginHomeBasePresenter<IOneKeyLoginView> implements IOneKeyLoginPresenter {

    public OneKeyLoginPresenter(IOneKeyLoginView view, Context appContext) {
        super(view, appContext);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        ThirdPartyLoginManager.filterUnsupported();
        List<AbsThirdPartyLoginBase> oneKeyLoginList;
        // Each call builds a new CopyOnWriteArrayList, and it stays empty when the manager returns
        // null.
        oneKeyLoginList = new CopyOnWriteArrayList<>();
        List<AbsThirdPartyLoginBase> thirdPartyLoginBaseInfos = ThirdPartyLoginManager.getThirdPartyLogins();
        if(thirdPartyLoginBaseInfos == null)return oneKeyLoginList;
        List<String> responseList = LoginStore.getInstance().getAvailableLoginType();
        for (AbsThirdPartyLoginBase e : thirdPartyLoginBaseInfos) {
            // Non-one-key entries are kept when the validity flag is off or no type list is
            // stored; otherwise they are kept only if their channel is in the list.
            if (!e.isOneKeyLogin()) {//一键登录单独处理
                if(!LoginStore.getInstance().getLoginTypeValidity()){
                    oneKeyLoginList.add(e);
                } else {
                    if(responseList == null) {
                        oneKeyLoginList.add(e);
                    } else if(responseList.contains(e.getChannel())){
                        oneKeyLoginList.add(e);
                    }
                }
            }
        }
        return oneKeyLoginList;
    }


    @Override
    public void nextOperate() {
        if(!view.isAgreeLaw()){
            view.showLawTip();
            LoginLog.write("LoginPhonePresenter lawCheckbox is not selected");
            new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
            return;
        }

        view.showBtnLoading();
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // The result goes to a ThirdLoginListener wrapping the same one-key login object that was
        // started.
        absOneKeyLogin.startLogin(view.getBaseActivity(), new LoginBasePresenter.ThirdLoginListener(absOneKeyLogin));
    }


    @Override
    public void editPhone() {
        transform(LoginState.STATE_INPUT_PHONE);
    }

    @Override
    public void loginTypeNotAvailable() {
        // Unlike editPhone, this goes through LoginFragmentManager directly, with null as its
        // first argument.
        LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view);
    }
}
