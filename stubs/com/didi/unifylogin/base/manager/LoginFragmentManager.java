/*
 * Stand-in for the login SDK's page manager: maps each login state to its page and shows it in
 * the login activity.
 */
package com.didi.unifylogin.base.manager;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.CertificationFragment;
import com.didi.unifylogin.view.CheckIdentityFragment;
import com.didi.unifylogin.view.ConfirmPhoneFragment;
import com.didi.unifylogin.view.ConfirmQRCFragment;
import com.didi.unifylogin.view.ConfirmSnatchCellFragment;
import com.didi.unifylogin.view.IdentityPhoneFragment;
import com.didi.unifylogin.view.InputNewPhoneFragment;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.LoginWithProblemFragment;
import com.didi.unifylogin.view.OneKeyLoginFragment;
import com.didi.unifylogin.view.PreFaceFragment;
import com.didi.unifylogin.view.RecommendThirdFragment;
import com.didi.unifylogin.view.SetCellErrorFragment;
import com.didi.unifylogin.view.SetPwdFragment;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.didi.unifylogin.view.VerifyEmailFragment;

public class LoginFragmentManager {

    /** The page of a state, or null when this build has none for it. */
    public static Fragment newFragment(LoginState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case STATE_INPUT_PHONE:
                return new InputPhoneFragment();
            case STATE_ONE_KEY:
                return new OneKeyLoginFragment();
            case STATE_CODE:
            case STATE_NEW_CODE:
                return VerifyCodeFragment.newInstance(state);
            case STATE_NEW_PHONE:
                return new InputNewPhoneFragment();
            case STATE_PRE_FACE:
                return new PreFaceFragment();
            case STATE_SET_PWD:
                return new SetPwdFragment();
            case STATE_CONFIRM_QRC:
                return new ConfirmQRCFragment();
            case STATE_LOGIN_PROBLEM:
                return new LoginWithProblemFragment();
            case STATE_VERIFY_EMAIL:
                return new VerifyEmailFragment();
            case STATE_CONFIRM_SNATCH:
                return new ConfirmSnatchCellFragment();
            case STATE_SETCELL_ERROR:
                return new SetCellErrorFragment();
            case STATE_CHECK_IDENTITY:
                return new CheckIdentityFragment();
            case STATE_CONFIRM_PHONE:
                return new ConfirmPhoneFragment();
            case STATE_IDENTITY_PHONE:
                return new IdentityPhoneFragment();
            case STATE_CERTIFICATION:
                return new CertificationFragment();
            case STATE_RECOMMEND_THIRD:
                return new RecommendThirdFragment();
            default:
                return null;
        }
    }

    public static void transform(LoginState from, LoginState to, ILoginBaseFragment fragment) {
        AbsLoginBaseActivity activity = fragment.getBaseActivity();
        Fragment page = newFragment(to);
        if (activity == null || page == null) {
            LoginLog.write("LoginFragmentManager", "no page for " + to + " (from " + from + ")");
            return;
        }
        activity.showPage(page, from != null);
    }
}
