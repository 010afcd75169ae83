/*
 * Static helpers around the one-key phone login implementation that ThirdPartyLoginManager
 * supplies. Each method looks that implementation up again on every call. When none is registered,
 * each method returns early: the void ones do nothing, and the others return null, an empty string
 * or false. Callers can pre-fetch the phone number, read the fetched number and supplier, or open
 * the one-key page from a fragment. A static counter of token failures is shared process-wide
 * through its three accessors.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyLoginHelper {


    /**
     * token失败次数
     */
    private static int tokenFailureCount = 0;

    /**
     * 预获取一键登录手机号
     */
    public static void tryPreFetchPhone(OnGetPhoneListener listener) {

        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();

        if (absOneKeyLogin == null) {
            return;
        }

        // A null listener is skipped silently, so the caller gets no callback at all.
        if (listener == null) {
            return;
        }

        absOneKeyLogin.preGetPhoneInfo(listener);
    }


    /**
     * 获取运营商信息
     */
    public static OneKey getSupplier() {
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (absOneKeyLogin == null) {
            return null;
        }

        // May still be null if the implementation reports no supplier.
        return absOneKeyLogin.getOneKeySupplier();
    }

    public static String getChannel(){
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if(absOneKeyLogin != null){
            return absOneKeyLogin.getChannel();
        }
        // Returns an empty string rather than null, so string callers need no null check;
        // isOneKey("") gives false.
        return "";
    }

    public static boolean isOneKey(String channel){
        // Exact, case-sensitive match against two fixed channel names; a null channel gives false
        // because equals is called on the literals.
        return "oneKeyAli".equals(channel) || "oneKeyCL".equals(channel);
    }

    /**
     *  获取一键登录手机号
     */
    public static OneKeyPhoneModel getOneKeyPhone(){
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (absOneKeyLogin == null) {
            return null;
        }
        return absOneKeyLogin.getPrePhone();
    }

    public static String getOneKeyPhoneNum(){

        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (absOneKeyLogin == null) {
            return null;
        }

        // A missing implementation and a missing phone model both give null, so callers cannot
        // tell the two apart.
        if(absOneKeyLogin.getPrePhone() == null){
            return null;
        }

        return absOneKeyLogin.getPrePhone().getmPhoneNumber();
    }

    public static boolean isFetchPhoneSuccess(){
        // True only for a non-null, non-empty number; for example, with no implementation
        // registered the number is null, isEmpty returns true, and the result is false.
        return !TextUtils.isEmpty(getOneKeyPhoneNum());
    }

    public static void openOneKey(final ILoginBaseFragment view, final Context context) {
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();

        if (absOneKeyLogin == null) {
            return ;
        }

        absOneKeyLogin.getPhoneInfo(new OnGetPhoneListener() {

            @Override
            public void onGetPhoneFinish() {
            }

            @Override
            public void onGetPhoneSuccess(final OneKeyPhoneModel oneKeyPhoneModel) {

                // Posting through UiThreadHandler makes hideLoading and the state change run on
                // the UI thread, whatever thread the listener is called on.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // The model is not passed along; the fragment only moves from its current
                        // state to STATE_ONE_KEY.
                        LoginFragmentManager.transform(view.getNowState(), LoginState.STATE_ONE_KEY, view);
                    }
                });
            }

            @Override
            public void onGetPhoneFail(String errMsg) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // The error message from the implementation is dropped, and the user sees
                        // a fixed resource string instead.
                        view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                    }
                });
            }

            @Override
            public RequestOneKeyScene onGetScene() {
                // Tells the implementation that this fetch is for entering the one-key page.
                return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
            }
        });

    }

    public static int getTokenFailureCount() {
        return tokenFailureCount;
    }

    public static void setTokenFailureCount(int failureCount){
        tokenFailureCount = failureCount;
    }

    public static void IncreaseTokenFailureCount() {
        // Adds one per call and has no upper bound.
        tokenFailureCount++;
    }
}
