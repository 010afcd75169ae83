/*
 * Stand-in for the login SDK's store: the signed-in ticket, user id, phone, role and business
 * status, kept in SharedPreferences so they survive a restart, plus the flow's in-memory flags.
 */
package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginStore {

    private static final String PREFS = "one_login_store";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ROLE = "role";
    private static final String KEY_DOUBLE_ID = "double_id";
    private static final String KEY_BIZ_STATUS = "biz_status";
    private static final String KEY_NAV_LIST = "nav_list";
    private static final String KEY_LAW_CHECKED = "law_checked";
    private static final String KEY_LOGIN_TYPE_VALIDITY = "login_type_validity";
    private static final String KEY_THIRD_CHANNEL = "third_login_channel";

    private static final LoginStore INSTANCE = new LoginStore();

    private SharedPreferences prefs;
    private int userType = -1;
    private List<String> availableLoginType;
    private String loginTypeRequestTime;
    private boolean executeRefreshMark = true;

    public static LoginStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("LoginStore used before OneLoginFacade.init");
        }
        return prefs;
    }

    /** Before OneLoginFacade.init nobody is signed in: reads answer the signed-out values. */
    private boolean ready() {
        return prefs != null;
    }

    public String getToken() {
        return ready() ? prefs.getString(KEY_TOKEN, "") : "";
    }

    public void setAndSaveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getUid() {
        long uid = ready() ? prefs.getLong(KEY_UID, -1) : -1;
        return uid < 0 ? "" : String.valueOf(uid);
    }

    public void setAndSaveUid(long uid) {
        prefs().edit().putLong(KEY_UID, uid).apply();
    }

    public String getPhone() {
        return ready() ? prefs.getString(KEY_PHONE, "") : "";
    }

    public void setAndSavePhone(String phone) {
        prefs().edit().putString(KEY_PHONE, phone).apply();
    }

    public boolean isLoginNow() {
        return !TextUtils.isEmpty(getToken());
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** usertype 1 from the gatekeeper is a user who has no account yet. */
    public boolean isNewUser() {
        return userType == 1;
    }

    /** No phone has signed in on this device before. */
    public boolean isNewPhone() {
        return TextUtils.isEmpty(getPhone());
    }

    public void setAndSaveRole(int role) {
        prefs().edit().putInt(KEY_ROLE, role).apply();
    }

    public int getRole() {
        return ready() ? prefs.getInt(KEY_ROLE, -1) : -1;
    }

    public void setAndSaveDoubleId(boolean doubleId) {
        prefs().edit().putBoolean(KEY_DOUBLE_ID, doubleId).apply();
    }

    public void setAndSaveBizStatus(List<Integer> bizIds) {
        prefs().edit().putString(KEY_BIZ_STATUS, join(bizIds)).apply();
    }

    public boolean isBizLogin(int bizId) {
        return isLoginNow() && split(prefs().getString(KEY_BIZ_STATUS, "")).contains(String.valueOf(bizId));
    }

    public void setAndSaveNavList(List<Integer> navIds) {
        prefs().edit().putString(KEY_NAV_LIST, join(navIds)).apply();
    }

    public boolean isLawChecked() {
        return ready() && prefs.getBoolean(KEY_LAW_CHECKED, false);
    }

    public void setLawChecked(boolean checked) {
        prefs().edit().putBoolean(KEY_LAW_CHECKED, checked).apply();
    }

    public List<String> getAvailableLoginType() {
        return availableLoginType == null ? new ArrayList<String>() : availableLoginType;
    }

    public void setAvailableLoginType(List<String> types) {
        this.availableLoginType = types;
        setAndSaveLoginTypeValidity(types != null);
    }

    public boolean getLoginTypeValidity() {
        return ready() && prefs.getBoolean(KEY_LOGIN_TYPE_VALIDITY, false);
    }

    public void setAndSaveLoginTypeValidity(boolean validity) {
        prefs().edit().putBoolean(KEY_LOGIN_TYPE_VALIDITY, validity).apply();
    }

    public String getLoginTypeRequestTime() {
        return loginTypeRequestTime;
    }

    public void setLoginTypeRequestTime(String time) {
        this.loginTypeRequestTime = time;
    }

    /** The sign-in channel (one-key, third-party app) of the last login on this device, or "". */
    public String getThirdLoginChannel() {
        return ready() ? prefs.getString(KEY_THIRD_CHANNEL, "") : "";
    }

    public void setAndSaveThirdLoginChannel(String channel) {
        prefs().edit().putString(KEY_THIRD_CHANNEL, channel).apply();
    }

    public boolean canExecuteRefresh() {
        return executeRefreshMark;
    }

    public void setExecuteRefreshMark(boolean mark) {
        this.executeRefreshMark = mark;
    }

    /** Forgets the session; the phone stays so the next login can offer it. */
    public void loginOutClean() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_UID).remove(KEY_ROLE).remove(KEY_BIZ_STATUS)
                .remove(KEY_DOUBLE_ID).apply();
    }

    private static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Integer id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    private static List<String> split(String ids) {
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }
}
