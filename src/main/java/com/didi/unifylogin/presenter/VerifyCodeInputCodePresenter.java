/*
 * Verifies an SMS code for the new cell number kept in the messenger. nextOperate copies the typed
 * code into the messenger and posts it with the new cell, encrypted or plain by config. On errno 0
 * it saves the returned access_token as the verify-code key and finishes the flow with RESULT_OK.
 * Phone, code type and choices all read the messenger's "new" fields, not the original cell.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputCodePresenter extends BaseCodePresenter {

    public VerifyCodeInputCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        super.updateView();
        String text = LoginPreferredConfig.getTextAdapter(messenger).getInputCodeTitle(context);
        // An empty adapter title keeps whatever title super.updateView set.
        if(!TextUtils.isEmpty(text)){
            view.setTitle(text);
        }
    }

    @Override
    public void nextOperate() {
        getKey();
    }

    private void getKey() {
        // The code is saved to the messenger first and read back, so the request uses the same
        // value that later steps see.
        messenger.setNewCode(view.getCode());
        String cell = messenger.getNewCell();
        String code = messenger.getNewCode();
        view.showLoading(null);
        VerifyCodeParam param = new VerifyCodeParam(context, messenger.getSceneNum()).setCode(code);
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, cell));
        } else {
            param.setCell(cell);
        }
        LoginModel.getNet(context)
                  .verifyCode(param, new LoginServiceCallback<VerifyCodeResponse>(view) {
                      @Override
                      protected boolean handleResponse(VerifyCodeResponse response) {
                          switch (response.errno) {
                              case 0:
                                  messenger.setVerifyCOdeKey(response.access_token);
                                  view.onFlowFinish(Activity.RESULT_OK);
                                  break;
                              // Any non-zero errno clears the typed code and returns false,
                              // leaving the response unhandled here.
                              default:
                                  view.cleanCode();
                                  return false;
                          }
                          return true;
                      }
                  });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built once and cached in choiceItems, so voice support is checked only on
        // the first call; without voice support the cached list stays empty.
        if (null == choiceItems) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }

        }
        return choiceItems;
    }

    @Override
    public String getPhone() {
        return messenger.getNewCell();
    }

    @Override
    public int getCodeType() {
        return messenger.getNewCodeType();
    }

    @Override
    public void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }
}
