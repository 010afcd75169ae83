/*
 * Face-login page with a header and one button and no input. Pressing the button clears the
 * messenger's session id, then starts the face check through the presenter.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.VerfyFacePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

/**
 * The face login page of a phone whose account signs in by face: the button starts the face check.
 */
public class PreFaceFragment extends AbsLoginBaseFragment<VerfyFacePresenter> {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_face, parent, false);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected VerfyFacePresenter bindPresenter() {
        // The presenter is bound as a concrete class, not through an ability interface as the
        // other pages do.
        return new VerfyFacePresenter(this, context);
    }

    @Override
    public void initListener() {
        mNextButton.setOnClickListener(v -> {
            // The id is cleared before verifyFace, so the check does not start with a session id
            // left from an earlier step.
            messenger.setSessionId(null);
            presenter.verifyFace();
        });
    }

    @Override
    protected void updateView() {
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_pre_face_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_pre_face_sub_title));
    }

    @Override
    public LoginState getNowState() {
        // This fixed state names the page among the flow's pages.
        return LoginState.STATE_PRE_FACE;
    }
}
