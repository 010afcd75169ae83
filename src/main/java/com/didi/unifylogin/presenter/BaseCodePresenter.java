/*
 * Base presenter of the code-entry pages. The phone and the code type live in the shared
 * messenger, so they carry across pages. sendCode asks the server for a code and records in the
 * messenger whether a voice code is offered. getChoices reads that flag to offer a voice call.
 * Subclasses decide what the typed code does.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.List;

/**
 * Presenter of a page that checks a code sent to the phone: sends the code; subclasses decide
 * what the typed code does.
 */
public abstract class BaseCodePresenter extends LoginBasePresenter<IVerifyCodeView> implements IVerifyCodePresenter {

    protected List<LoginChoicePopUtil.ChoiceItem> choiceItems;

    public BaseCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public String getPhone() {
        return messenger.getCell();
    }

    @Override
    public int getCodeType() {
        return messenger.getCodeType();
    }

    @Override
    public void setCodeType(int codeType) {
        messenger.setCodeType(codeType);
    }

    /**
     * Does nothing here; subclasses that need it override it.
     */
    @Override
    public void setCell(boolean isRealNameBack, boolean checkChangeable) {
    }

    /** Other ways to get the code: a voice call where the server offers one. */
    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // A new list on each call; it is empty unless the last successful sendCode reported voice
        // support.
        List<LoginChoicePopUtil.ChoiceItem> items = new java.util.ArrayList<>();
        if (messenger.isVoiceSupport()) {
            items.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
        }
        return items;
    }

    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }

    @Override
    public void sendCode() {
        CodeMtParam param = new CodeMtParam(context, getSceneNum())
                .setCell(getPhone())
                .setCodeType(getCodeType());
        LoginModel.getNet(context).codeMT(param, new LoginServiceCallback<CodeMtResponse>(view) {
            @Override
            protected boolean handleResponse(CodeMtResponse response) {
                // A non-zero errno returns false at once: voice support keeps its earlier value
                // and no sent message is shown.
                if (response.errno != 0) {
                    return false;
                }
                // Kept in the messenger rather than in this presenter, so getChoices sees it after
                // the page or presenter is rebuilt.
                messenger.setVoiceSupport(response.voiceSupport);
                view.showShortCompleted(R.string.login_unify_code_sent);
                return true;
            }
        });
    }
}
