/*
 * A login option for a third-party login list, built on a one-key phone login implementation, with
 * its own icon, label and channel name. startLogin falls back to the manual phone-input page when
 * the implementation is missing or unsupported. Otherwise it asks for phone info and moves the
 * fragment to the one-key page on success, or to phone input on failure. Whenever it falls back,
 * back navigation is enabled again.
 */
package com.didi.unifylogin.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyPhoneLogin extends AbsThirdPartyLoginBase {

    /**
     * Also returned as the channel, so this channel does not match either name that
     * OneKeyLoginHelper.isOneKey accepts.
     */
    private static final String TAG = "OneKeyPhoneLogin";

    Context context;
    ILoginBaseFragment fragment;
    LoginBasePresenter presenter;

    AbsOneKeyLogin oneKeyLogin;

    public OneKeyPhoneLogin(Context context, LoginBasePresenter presenter, ILoginBaseFragment fragment, final AbsOneKeyLogin oneKeyLogin) {

        super("");

        this.context = context;
        this.fragment = fragment;
        this.oneKeyLogin = oneKeyLogin;
        this.presenter = presenter;
        // iconRes is inherited from the base class.
        iconRes = R.drawable.login_unify_icon_one_key_phone;
    }

    @Override
    public void startLogin(Activity activity, final ThirdPartyLoginListener listener) {

        if(oneKeyLogin == null || !oneKeyLogin.isSupport()){
            LoginFragmentManager.transform(fragment.getNowState(), LoginState.STATE_INPUT_PHONE,
                    fragment);
            // Lets the user navigate back out of the phone-input page.
            fragment.setForbidBack(false);
            return;
        }

        oneKeyLogin.getPhoneInfo(new OnGetPhoneListener() {

            @Override
            public void onGetPhoneFinish() {
                LoginLog.write(TAG, "onGetPhoneFinish");
            }

            @Override
            public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                // The transform runs directly in the callback, not posted to the UI thread as
                // OneKeyLoginHelper.openOneKey does, and no loading indicator is hidden here.
                LoginFragmentManager.transform(fragment.getNowState(), LoginState.STATE_ONE_KEY, fragment);
            }

            @Override
            public void onGetPhoneFail(String errMsg) {
                LoginLog.write(TAG, " -> onGetPhoneFail:" + errMsg);
                // The same fallback as the unsupported case, with the error message logged first.
                LoginFragmentManager.transform(fragment.getNowState(), LoginState.STATE_INPUT_PHONE,
                        fragment);
                fragment.setForbidBack(false);
            }

            @Override
            public RequestOneKeyScene onGetScene() {
                return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
            }
        });

    }

    @Override
    public String getText() {
        // Needs a non-null context, because the label is read from string resources.
        return context.getString(R.string.login_unify_third_phone);
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public String getChannel() {
        return TAG;
    }



}
