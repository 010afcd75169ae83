/*
 * Shows a confirm-or-cancel screen for a QR code login and ends the login flow with the user's
 * choice. Confirm sends a request built from the scene number, the code sign held in the
 * messenger's temp data and the token from LoginStore. If errno is 0, the flow finishes with
 * RESULT_OK. Cancel finishes the flow with RESULT_CANCELED and sends no request.
 */
package com.didi.unifylogin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;

public class ConfirmQRCFragment extends AbsLoginBaseFragment {

    TextView cancelTv;

    @Override
    protected ILoginBasePresenter bindPresenter() {
        return new LoginBasePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_confirm_qrc, container, false);
        mNextButton = root.findViewById(R.id.btn_next);
        cancelTv = root.findViewById(R.id.tv_cancel);
        return root;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Hides the left title-bar item, which leaves confirm and cancel as the on-screen ways
        // out.
        setTitleBarLeftVisible(false);

    }

    private void confirmQRC() {
        showLoading(null);
        LoginModel.getNet(context)
                .confirmQRCodeLogin(new ConfirmQRParam(context, presenter.getSceneNum())
                        .setCodeSign(messenger.getTempData())
                        .setTicket(LoginStore.getInstance().getToken()),
                        new LoginServiceCallback<BaseResponse>(this) {
                            @Override
                            protected boolean handleResponse(BaseResponse response) {
                                // Only errno 0 finishes the flow. Returning false hands any other
                                // response back to LoginServiceCallback's own handling.
                                if (response.errno == 0) {
                                    onFlowFinish(Activity.RESULT_OK);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    @Override
    public void initListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQRC();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlowFinish(Activity.RESULT_CANCELED);
            }
        });
    }


    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_QRC;
    }
}
