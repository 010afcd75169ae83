package com.didi.unifylogin.view;

import android.os.Bundle;

import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.strategy.LoginWayHelper;
import com.didi.unifylogin.utils.LoginState;

/**
 * The login activity the facade opens: the flow starts on the page the intent names; a login
 * that names none starts where the recommendation strategies point (the one-key page when this
 * phone's number is fetched, the page of the third-party channel signed in with last, else the
 * phone page).
 */
public class OneLoginActivity extends AbsLoginBaseActivity {

    public static final String EXTRA_STATE = "login_state";
    public static final String EXTRA_TEMP_DATA = "login_temp_data";
    public static final String EXTRA_SCENE = "login_scene";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The temp data and scene are both set before super.onCreate, which may show the first
        // page. That page then finds them already in place.
        getMessenger().setTempData(getIntent().getStringExtra(EXTRA_TEMP_DATA));
        LoginScene scene = (LoginScene) getIntent().getSerializableExtra(EXTRA_SCENE);
        // With no scene extra, the activity keeps whatever scene it has by default.
        if (scene != null) {
            setFlowScene(scene);
        }
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is restoring the pages already shown, so no page
        // is added again. A named page is shown by the base class instead.
        if (savedInstanceState == null && getInitState() == null) {
            // the recommendation waits for a fetch of this phone's number that is under way
            OneKeyLoginHelper.tryPreFetchPhone(new OnGetPhoneListener() {
                // The callbacks are empty. Only the call and its scene matter here.
                @Override
                public void onGetPhoneFinish() {
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                }

                @Override
                public void onGetPhoneFail(String errorMsg) {
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }
            });
            new LoginWayHelper(this, (type, params) -> {
                // Both one-key kinds lead to the one-key page, the third-party type leads to the
                // recommend-third page, and any other type leads to the phone page.
                boolean oneKey = type == LoginWayHelper.ONE_KEY_LOGIN || type == LoginWayHelper.ONE_KEY_HALF_SCREEN_LOGIN;
                LoginState first = oneKey ? LoginState.STATE_ONE_KEY
                        : type == LoginWayHelper.THIRD_PART_LOGIN ? LoginState.STATE_RECOMMEND_THIRD : LoginState.STATE_INPUT_PHONE;
                showPage(LoginFragmentManager.newFragment(first), false);
            }).getRecommend();
        }
    }

    /** The page the intent names; a login that names none waits for the recommendation. */
    @Override
    protected LoginState getInitState() {
        LoginState state = (LoginState) getIntent().getSerializableExtra(EXTRA_STATE);
        // Only the login scene may return null here. Any other scene without a named page starts
        // on the phone page; for example, SCENE_FORGETPWD with no extra gives STATE_INPUT_PHONE.
        if (state == null && getScene() != LoginScene.SCENE_LOGIN) {
            return LoginState.STATE_INPUT_PHONE;
        }
        return state;
    }
}
