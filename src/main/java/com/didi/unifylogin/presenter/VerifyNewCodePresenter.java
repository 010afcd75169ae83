/*
 * Sets a new phone number on the account after its SMS code is entered. nextOperate clears the
 * messenger's session id and calls setCell, which sends the old and new cells, the new code and
 * the stored token as ticket. The callback maps each errno to a finish, a dialog, a page
 * transition or a face check. The messenger's session id is shared state: setCell sends whatever
 * is stored, nextOperate clears it, and the face path sets it before resending. Resends from the
 * change dialog and after a passed face check use checkChangeable false.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

public class VerifyNewCodePresenter extends BaseCodePresenter {

    /**
     * Biz code put into the FaceParam for the set-phone face check.
     */
    public static final int SET_PHONE_BIZCODE = 400001;

    public VerifyNewCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        // Clearing first keeps a session id left by an earlier face check out of a fresh submit.
        messenger.setSessionId(null);
        setCell(false, true);
    }

    @Override
    public void setCell(final boolean isRealNameBack, boolean checkChangeable) {
        view.showLoading(null);
        messenger.setNewCode(view.getCode());

        final boolean hasEncryptedCell = !TextUtils.isEmpty(messenger.getEncryptedCell());
        SetCellParam cellParam = new SetCellParam(context, getSceneNum()).setCheckChangeable(checkChangeable)
                                                                         .setCheckSnatchable(true)
                                                                         .setNewCode(messenger.getNewCode())
                                                                         .setNewCodeType(messenger.getNewCodeType())
                                                                         .setSessionId(messenger.getSessionId())
                                                                         .setTicket(LoginStore.getInstance().getToken());

        // With an encrypted cell in the messenger, that value is sent, the plain cell is blanked
        // and the RSA form of the cell is always added, whatever the encryption setting.
        if (hasEncryptedCell) {
            cellParam.setEncryptedCell(messenger.getEncryptedCell());
            cellParam.setCell("");
            cellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            // Without one, the encrypted-cell field is blanked and the cell is sent encrypted or
            // plain by the config flag, the same rule the new cell follows below.
            cellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                cellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                cellParam.setCell(messenger.getCell());
            }
        }

        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            cellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            cellParam.setNewCell(messenger.getNewCell());
        }

        LoginModel.getNet(context)
                  .setCell(cellParam, new LoginServiceCallback<SetCellResponse>(view) {
                      @Override
                      protected boolean handleResponse(SetCellResponse response) {
                          // Loading is hidden before any branch, so every errno, handled or not,
                          // ends the spinner.
                          view.hideLoading();
                          // The real-name event is sent only when the caller passes isRealNameBack
                          // true; every call in this class passes false.
                          if (isRealNameBack) {
                              new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw").add("errno", response.errno)
                                                                                      .send();
                          }
                          new LoginOmegaUtil("pub_phoechange_new_sms_result_sw").add("errno", response.errno).send();
                          switch (response.errno) {
                              case 0:
                                  LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());//设置号码成功后，修改本地存储的手机号码。
                                  view.onFlowFinish(Activity.RESULT_OK);
                                  break;
                              case 41017:
                                  // The dialog shows response.text, or response.error when text is
                                  // empty.
                                  showChangeDialog(TextUtils.isEmpty(response.text) ?
                                          response.error :
                                          response.text);
                                  break;
                              case 41018:
                                  // 41018 and 41023 both keep the server's prompt for the next
                                  // page, then go to the snatch-confirm or set-cell-error state.
                                  messenger.setPromptPageData(response.prompt);
                                  transform(LoginState.STATE_CONFIRM_SNATCH);
                                  break;
                              case 41023:
                                  messenger.setPromptPageData(response.prompt);
                                  transform(LoginState.STATE_SETCELL_ERROR);
                                  break;
                              case 41030:
                                  // The session id is stored here and again in openFace's
                                  // callback, so the resend after a passed check carries it.
                                  messenger.setSessionId(response.sessionId);
                                  openFace(response.sessionId, response.accessToken);
                                  break;
                              case 41000:
                                  transform(LoginState.STATE_CODE);
                                  break;
                              case 41033:
                                  // 跳转web到人工去审核
                                  messenger.setWebUrl(response.prompt.getUrl());
                                  messenger.setPromptPageData(response.prompt);
                                  transform(LoginState.STATE_PRE_CERTIFICATION);
                                  break;
                              case 41076:
                                  // 重新校验身份
                                  transform(LoginState.STATE_CHECK_IDENTITY);
                                  break;
                              default:
                                  // Any other errno marks the code as wrong and returns false,
                                  // leaving the response unhandled here.
                                  view.showCodeError();
                                  return false;
                          }
                          return true;
                      }
                  });
    }

    private void openFace(final String sessionId, String accesstoken) {
        FaceParam face = new FaceParam();
        face.setSessionId(sessionId);
        face.setAccessToken(accesstoken);
        face.setBizCode(SET_PHONE_BIZCODE);
        ListenerManager.getFaceListener().callFaceListener(face, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int resultCode) {
                // results 0..9 count as a passed face check
                if (0 <= resultCode && resultCode < 10) {
                    messenger.setSessionId(sessionId);
                    // The resend uses checkChangeable false and keeps isRealNameBack false.
                    setCell(false, false);
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
                // The typed code is cleared after the face result whether it passed or failed.
                view.cleanCode();
            }
        });
    }

    private void showChangeDialog(final String content) {
        // The confirm button resends with checkChangeable false, and cancel only clears the typed
        // code. Each press sends its own event, and the show event is sent once the dialog has
        // been requested.
        view.showInfoDialog(context.getString(R.string.login_unify_confirm_set_phone), content,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCell(false, false);
                        new LoginOmegaUtil("pub_change_phone_number_popconfirmok_ck").send();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.cleanCode();
                        new LoginOmegaUtil("pub_change_phone_number_popconfirmcancel_ck").send();
                    }
                });

        new LoginOmegaUtil("pub_change_phone_number_popconfirm_sw").send();
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // Built once and cached; without voice support the cached list stays empty and voice
        // support is not checked again.
        if (null == this.choiceItems) {
            this.choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                this.choiceItems.add(
                        new LoginChoicePopUtil.ChoiceItem(1,
                                context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return this.choiceItems;
    }

    /**
     * Phone and code type come from the new-cell fields, matching what setCell sends as the new
     * number.
     */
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
