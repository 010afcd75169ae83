/*
 * Stand-in for the login SDK's base presenter: page changes, the scene, and handing a signed-in
 * ticket to the store and the host.
 */
package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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

    @Override
    public void updateView() {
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

    /**
     * Hears a sign-in channel (carrier one-key, third-party app): its token signs in at the
     * sign-in service; a refused token or a failed channel shows the error on the page.
     */
    public class ThirdLoginListener implements ThirdPartyLoginListener {

        private final AbsThirdPartyLoginBase channel;

        public ThirdLoginListener(AbsThirdPartyLoginBase channel) {
            this.channel = channel;
        }

        @Override
        public void onSuccess(AbsThirdPartyLoginBase loginBase, String token) {
            Map<String, Object> param = new HashMap<>(new BaseParam(context, getSceneNum()).getBaseObjectMap());
            param.put("channel", channel.getChannel());
            param.put("token", token);
            param.put("scene", getSceneNum());
            LoginModel.getNet(context).signInByThirdParty(param, new RpcService.Callback<SignInByCodeResponse>() {
                @Override
                public void onSuccess(SignInByCodeResponse response) {
                    if (response != null && response.errno == 0) {
                        LoginStore.getInstance().setAndSaveThirdLoginChannel(channel.getChannel());
                        LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                        handToken(response);
                    } else {
                        view.hideLoading();
                        view.showError(response == null || TextUtils.isEmpty(response.error)
                                ? context.getString(R.string.login_unify_net_error) : response.error);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    view.hideLoading();
                    view.showError(context.getString(R.string.login_unify_net_error));
                }
            });
        }

        @Override
        public void onFailure(AbsThirdPartyLoginBase loginBase, Exception e) {
            LoginLog.write("ThirdLoginListener " + channel.getChannel() + " failed: " + e);
            view.hideLoading();
            view.showError(context.getString(channel.isOneKeyLogin()
                    ? R.string.login_unify_onekey_get_token_error : R.string.login_unify_net_error));
        }
    }
}
