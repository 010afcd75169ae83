/*
 * Stand-in for the login SDK's base presenter: page changes, the scene, and handing a signed-in
 * ticket to the store and the host.
 */
package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class LoginBasePresenter<V extends ILoginBaseFragment> implements ILoginBasePresenter {

    protected V view;
    protected Context context;
    protected FragmentMessenger messenger;

    public LoginBasePresenter(V view, Context context) {
        this.view = view;
        this.context = context;
        this.messenger = view.getMessenger();
    }

    public FragmentMessenger getMessenger() {
        return messenger;
    }

    @Override
    public void transform(LoginState state) {
        LoginFragmentManager.transform(view.getNowState(), state, view);
    }

    @Override
    public void setScene(LoginScene scene) {
        view.setScene(scene);
    }

    @Override
    public int getSceneNum() {
        LoginScene scene = view.getScene();
        return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum();
    }

    @Override
    public void nextOperate() {
    }

    @Override
    public void onResume() {
    }

    public void loginWithProblem() {
        transform(LoginState.STATE_LOGIN_PROBLEM);
    }

    /** Keeps the ticket of a sign-in and ends the flow. */
    public void handToken(BaseLoginSuccessResponse response) {
        LoginStore store = LoginStore.getInstance();
        store.setAndSaveToken(response.ticket);
        store.setAndSaveUid(response.uid);
        store.setAndSavePhone(TextUtils.isEmpty(response.cell) ? messenger.getCell() : response.cell);
        LoginLog.write("handToken uid:" + response.uid);
        view.hideLoading();
        view.onFlowFinish(Activity.RESULT_OK);
    }
}
