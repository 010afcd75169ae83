/*
 * Stand-in for the login SDK's host settings: which options the login pages show (law clause,
 * problems link, jump, back), with the SDK's defaults; the host changes them before login.
 */
package com.didi.unifylogin.api;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;

public class LoginPreferredConfig {

    private static String lawHint;
    private static String lawUrl;
    private static int lawClauseId = -1;
    private static boolean showLoginWithProblem = true;
    private static boolean homeCanBack = true;
    private static LoginTextAdapter textAdapter;

    public static void setLawHint(String hint, String url) {
        lawHint = hint;
        lawUrl = url;
    }

    public static String getLawHint() {
        return lawHint;
    }

    public static String getLawUrl() {
        return lawUrl;
    }

    public static int getLawHintResId() {
        return -1;
    }

    public static String getChildLawHint() {
        return null;
    }

    public static int getChildLawHintResId() {
        return -1;
    }

    public static String getChildLawUrl() {
        return null;
    }

    /** The host's own text and link for the personal-information sharing list; none: the SDK's. */
    public static String getPISHint() {
        return null;
    }

    public static int getPISHintResId() {
        return -1;
    }

    public static String getPISUrl() {
        return null;
    }

    public static int getLawHintTextColorId() {
        return R.color.login_unify_color_law;
    }

    public static boolean getIsLawCbUseCache() {
        return true;
    }

    public static boolean isDefLawSelected() {
        return false;
    }

    public static int getLawClauseId() {
        return lawClauseId;
    }

    public static void setLawClauseId(int id) {
        lawClauseId = id;
    }

    public static int getChildClauseId() {
        return -1;
    }

    public static boolean isCloseRetrieve() {
        return false;
    }

    public static boolean isShowRealNameEntrance() {
        return false;
    }

    public static boolean isEnablePrefetchRefresh() {
        return false;
    }

    /** The login's own safe keyboard for sensitive fields; the SDK's default is the system keyboard. */
    public static boolean isEnableSafeKeyboard() {
        return false;
    }

    public static boolean isShowLoginWithProblem() {
        return showLoginWithProblem;
    }

    public static void setShowLoginWithProblem(boolean show) {
        showLoginWithProblem = show;
    }

    public static boolean isSupportJump() {
        return false;
    }

    public static boolean isHomeCanBacke() {
        return homeCanBack;
    }

    public static boolean isEnableHalfScreenLogin() {
        return false;
    }

    public static boolean isSensitiveInfoEncrypt() {
        return false;
    }

    public static boolean isPasswordEncrypt() {
        return false;
    }

    public static boolean isDistinguishSignup() {
        return false;
    }

    public static void setTextAdapter(LoginTextAdapter adapter) {
        textAdapter = adapter;
    }

    public static LoginTextAdapter getTextAdapter(FragmentMessenger messenger) {
        return textAdapter;
    }

    public static int getThemeResInt() {
        return R.style.LoginUnifyTheme;
    }
}
