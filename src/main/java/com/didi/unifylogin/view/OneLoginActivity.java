package com.didi.unifylogin.view;

import android.os.Bundle;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginState;

/**
 * The login activity the facade opens: the flow starts on the page the intent names (the phone
 * page by default), with the data the facade hands that page.
 */
public class OneLoginActivity extends AbsLoginBaseActivity {

    public static final String EXTRA_STATE = "login_state";
    public static final String EXTRA_TEMP_DATA = "login_temp_data";
    public static final String EXTRA_SCENE = "login_scene";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getMessenger().setTempData(getIntent().getStringExtra(EXTRA_TEMP_DATA));
        LoginScene scene = (LoginScene) getIntent().getSerializableExtra(EXTRA_SCENE);
        if (scene != null) {
            setFlowScene(scene);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LoginState getInitState() {
        LoginState state = (LoginState) getIntent().getSerializableExtra(EXTRA_STATE);
        return state == null ? LoginState.STATE_INPUT_PHONE : state;
    }
}
