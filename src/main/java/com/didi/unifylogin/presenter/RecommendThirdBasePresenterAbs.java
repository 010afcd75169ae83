package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.presenter.ability.IThirdLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IRecommendThirdView;

/**
 * Presenter of the page that recommends the third-party channel the user signed in with last:
 * the button names it and signs in with it; a channel the service no longer offers leads to the
 * phone page.
 */
public class RecommendThirdBasePresenterAbs extends AbsLoginHomeBasePresenter<IRecommendThirdView>
        implements IThirdLoginPresenter {

    public RecommendThirdBasePresenterAbs(IRecommendThirdView view, Context context) {
        super(view, context);
        // The last third-party channel stored on this device is shown as soon as the page is
        // built.
        view.setThirdChannel(LoginStore.getInstance().getThirdLoginChannel());
    }

    /**
     * Matches messenger's channel against the supported list; an empty or unknown name gives null.
     */
    private AbsThirdPartyLoginBase channel() {
        String name = messenger.getChannel();
        for (AbsThirdPartyLoginBase login : getThirdPartyLoginList()) {
            if (!TextUtils.isEmpty(name) && name.equals(login.getChannel())) {
                return login;
            }
        }
        return null;
    }

    @Override
    public void updateView() {
        AbsThirdPartyLoginBase login = channel();
        // Without a matching channel the button keeps its layout text.
        if (login != null) {
            view.setButtonTxt(context.getString(R.string.login_unify_recommend_third_btn, login.getText()));
        }
    }

    @Override
    public void nextOperate() {
        AbsThirdPartyLoginBase login = channel();
        // A channel no longer offered falls back to the phone page instead of failing.
        if (login == null) {
            loginTypeNotAvailable();
            return;
        }
        // Loading shows before startLogin; ThirdLoginListener receives the result.
        view.showLoading(null);
        login.startLogin(view.getBaseActivity(), new ThirdLoginListener(login));
    }

    @Override
    public void loginTypeNotAvailable() {
        transform(LoginState.STATE_INPUT_PHONE);
    }
}
