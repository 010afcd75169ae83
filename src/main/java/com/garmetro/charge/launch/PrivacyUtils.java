/*
 * Keeps privacy-related flags in one preference file: a dialog-click state, when identity
 * recognition was cancelled, a user-guidance flag, a location-asked flag, and a comma-joined list
 * of agreed document ids. The agreed-id list drives most decisions. It decides whether the bridge
 * call shows a server-supplied privacy dialog and whether autoSign reports to the server. Together
 * with login state, it also sets the authorization level reported to OmegaSDK or returned by
 * getUserAuthState. Agreeing in the dialog appends the document id, signs on the server, then
 * answers the web page through its callback.
 */
package com.garmetro.charge.launch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.weldavel.biz_core.storage.BasePreferences;
import com.garmetro.charge.R;
import com.garmetro.charge.api.task.NetDataStore;
import com.garmetro.charge.api.task.SignPrivacyTask;
import com.garmetro.charge.interfaces.IDialogListener;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.DocItemBean;
import com.garmetro.charge.utils.AppPermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PrivacyUtils {
    public static final String NEW_USER_GUIDANCE = "new_user_guidance";
    public static final String CANCEL_IDENTITY_RECOGNITION = "cancel_identity_recognition";

    public static final String SCENE = "app_lunch";
    public static final String CALLER = "xjcd_app";

    /**
     * Shared by every static method; every key below lives in this one "privacy_config" preference
     * file.
     */
    private static BasePreferences mPref = new BasePreferences() {
        @Override
        protected String getSpName() {
            return "privacy_config";
        }
    };

    public static final String HISTORY_AGREED_VERSIONS = "history_agreed_versions";//版本

    /**
     * Returns -1 until saveState has run; isAuthorization counts only 1 as authorized, and the
     * bridge callbacks report this value as "status" when no dialog is shown for a logged-out
     * user.
     */
    public static int getState() {
        return mPref.getInt("ISCLICK_DIALOG", -1);
    }

    public static void saveState(int state) {
        mPref.putInt("ISCLICK_DIALOG", state);
    }

    /**
     * 纪录取消身份认证的时间
     */
    public static void cancelIdentityRecognition(){
        mPref.putLong(CANCEL_IDENTITY_RECOGNITION, System.currentTimeMillis());
    }

    /**
     * 取消身份认证时长超过一个月限制
     * @return true 已失效, false 未失效
     */
    public static boolean deadlineIdentityRecognition(){
        // With nothing stored the default 0 makes the difference the whole epoch time, so the
        // method returns true until cancelIdentityRecognition has been called.
        long timeDiff = System.currentTimeMillis() - mPref.getLong(CANCEL_IDENTITY_RECOGNITION, 0L);
        // toDays truncates, so a gap of 30 days and 23 hours still counts as 30 and returns false;
        // only from 31 whole days on is the result true.
        return TimeUnit.MILLISECONDS.toDays(timeDiff) > 30;
    }

    /**
     * 获取是否已有用户指引
     */
    public static boolean getUserGuidanceState(){
        return mPref.getBoolean(NEW_USER_GUIDANCE, false);
    }

    /**
     * 设置用户指引是否被显示过
     */
    public static void setUserGuidanceState(boolean isShow){
        mPref.putBoolean(NEW_USER_GUIDANCE, isShow);
    }

    /**
     * 获取已同意版本
     */
    public static List<String> getLocalAgreedVersions() {
        List<String> list = new ArrayList<>();
        // The list is stored as one comma-separated string, e.g. "a,b" becomes [a, b].
        String versions = mPref.getString(HISTORY_AGREED_VERSIONS, "");
        // A missing or empty value gives an empty list rather than a list holding one empty
        // string.
        if (TextUtils.isEmpty(versions)) {
            return list;
        }
        String[] split = versions.split(",");
        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
        return list;
    }

    /**
     * 保存本地以同意隐私版本
     *
     * @param version
     */
    public static void setPrivacyAgreed(String version) {
        // Appends without checking for duplicates, e.g. "" then "12" gives "12", then "34" gives
        // "12,34"; agreeing to "12" again stores it twice, which contains-based checks ignore.
        String historyAgreedVersions = mPref.getString(HISTORY_AGREED_VERSIONS, "");
        if (!TextUtils.isEmpty(historyAgreedVersions)) {
            historyAgreedVersions += "," + version;
        } else {
            historyAgreedVersions = version;
        }
        mPref.putString(HISTORY_AGREED_VERSIONS, historyAgreedVersions);

    }

    /**
     * 清除已同意的隐私版本号
     */
    public static void clearPrivacyAgreed() {
        mPref.remove(HISTORY_AGREED_VERSIONS);
    }

    //获取版本号
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 向服务端签署协议
     */
    public static void autoSign(String scene) {
        // Signs only when at least one document was agreed locally and a user is logged in; the
        // success result is ignored.
        if (!getLocalAgreedVersions().isEmpty() && LoginController.getInstance().isLoginNow()) {
            new SignPrivacyTask(new AbsProCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }
            }).exe(scene);
        }
    }

    /**
     * Answers the web page with a JSON map of isShow, isAgree and status. When logged out it
     * reports no dialog together with the stored state. When logged in it loads the document for
     * the requested scene and shows it only if that id is not yet agreed.
     */
    public static void callShowPrivacyFromBridge(FusionWebView webView,JSONObject json, CallbackFunction callbackFunction) {
        if (!LoginController.getInstance().isLoginNow()) {
            Map<String, Integer> map = new HashMap<>();
            map.put("isShow", 0);
            map.put("isAgree", -1);
            map.put("status", PrivacyUtils.getState());
            callbackFunction.onCallBack(new JSONObject(map));
            return;
        }

        // optString gives "" when the key is absent, so the load then runs with an empty scene.
        String scene = json.optString("scene");
        NetDataStore.getInstance().getPrivacyDataStore().loadData(scene, new AbsProCallback<DocItemBean>() {
            @Override
            public void onSuccess(DocItemBean data) {
                // The numeric document id is turned into a string so it can match the stored
                // entries.
                if (checkPrivacyAgreed("" + data.getDoc_id())) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("isShow", 0);
                    map.put("isAgree", -1);
                    map.put("status", PrivacyUtils.getState());
                    callbackFunction.onCallBack(new JSONObject(map));
                    return;
                }

                showNetPrivacyDialog(webView.getActivity(), data, new IDialogListener() {
                    @Override
                    public void submit() {
                        // The agreement is recorded before signing, since autoSign sends nothing
                        // while the agreed list is empty.
                        setPrivacyAgreed("" + data.getDoc_id());
                        autoSign(scene);
                        Map<String, Integer> map = new HashMap<>();
                        map.put("isShow", 1);
                        map.put("isAgree", 1);
                        map.put("status", 1);
                        callbackFunction.onCallBack(new JSONObject(map));
                    }

                    // Declining stores nothing, so the same document is offered again on the next
                    // call.
                    @Override
                    public void cancel() {
                        Map<String, Integer> map = new HashMap<>();
                        map.put("isShow", 1);
                        map.put("isAgree", 0);
                        map.put("status", 0);
                        callbackFunction.onCallBack(new JSONObject(map));

                    }
                });
            }

            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);

                // Both error branches send the same map: no dialog shown, isAgree -1 and status 1.
                if ("解析协议失败".equals(msg)) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("isShow", 0);
                    map.put("isAgree", -1);
                    map.put("status", 1);
                    callbackFunction.onCallBack(new JSONObject(map));
                    return;
                }

                Map<String, Integer> map = new HashMap<>();
                map.put("isShow", 0);
                map.put("isAgree", -1);
                map.put("status", 1);
                callbackFunction.onCallBack(new JSONObject(map));
            }
        });
    }


    /**
     * 检测协议是否同意
     * @return true 已同意, false 未同意
     */
    public static boolean checkPrivacyAgreed(String docId){
        // Exact string match per stored entry, so "123" does not match a stored "1234".
        return getLocalAgreedVersions().contains(docId);
    }

    /**
     * 显示服务端控制的协议
     */
    public static void showNetPrivacyDialog(Activity activity, DocItemBean data, IDialogListener dialogListener) {
        /**
         * 显示对应隐私弹窗
         */
        final PrivacyDialog mPrivacyDialog = new PrivacyDialog(activity, null, new IDialogListener() {
            @Override
            public void submit() {
                dialogListener.submit();
            }

            @Override
            public void cancel() {
                dialogListener.cancel();
            }
        });

        //隐私网页跳转
        mPrivacyDialog.setLinkJump(() -> PrivacyWebActivity.startActivity(activity, data.getLink_url()));
        // Title, button labels, message and link text all come from the loaded document; tapping
        // the link opens its link_url in PrivacyWebActivity.
        mPrivacyDialog.setDialogTitle(data.getTitle());
        mPrivacyDialog.setSubmitText(data.getAgree_btn_text());
        mPrivacyDialog.setCancelText(data.getDisagree_btn_text());
        // The dimension resource is read in pixels, hence COMPLEX_UNIT_PX.
        mPrivacyDialog.setTitleSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.space_size_18));
        mPrivacyDialog.setMsg(data.getContent());
        mPrivacyDialog.setDesp(data.getLink_text());
        mPrivacyDialog.showDialog(false);
    }

    /**
     * 获取权限状态枚举
     * @return 1 无授权, 2 部分授权, 3已登录有全部授权
     */
    public static int getUserAuthState(){
        // Being logged in gives 3 whatever the agreed list holds.
        if ( LoginController.getInstance().isLoginNow() ){
            return 3;
        }
        List<String> localAgreedVersions = PrivacyUtils.getLocalAgreedVersions();
        // When logged out the level depends only on whether the fixed id "50054254" is in the
        // agreed list; an empty list also gives 1.
        return localAgreedVersions.isEmpty() || !localAgreedVersions.contains("50054254")? 1: 2;
    }

    public static final String HISTORY_INQUIRE_LOCATION = "history_inquire_location";
    /**
     * 定位信息是否询问过
     */
    public static int getLocationAuthState(Context context){
        // Returns -1 until onInquireLocation has run, then 1 or 0 for whether the location
        // permission is currently granted.
        if (mPref.getBoolean(HISTORY_INQUIRE_LOCATION, false)) {
            return AppPermissionUtil.isLocPermissionGranted(context)? 1: 0;
        } else {
            return -1;
        }
    }

    public static void onInquireLocation(){
        mPref.putBoolean(HISTORY_INQUIRE_LOCATION, true);
    }

    /**
     * OmegaSDK使用，启动时逻辑：
     * 如果未登录：同意了隐私，则为‘部分授权’，未同意则为‘未授权’
     * 如果已登录，则为‘全部授权’
     */
    public static void onLaunch(){
        // Same rule as getUserAuthState: logged in is full, the fixed id in the agreed list is
        // partial, anything else is not authorized.
        if (LoginController.getInstance().isLoginNow()) {
            OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized);
        } else {
            List<String> localAgreedVersions = getLocalAgreedVersions();
            if ( localAgreedVersions.isEmpty() || !localAgreedVersions.contains("50054254")){
                OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized);
            } else {
                OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStatePartialAuthorized);
            }
        }
    }

    /**
     * OmegaSDK使用，登录成功时逻辑：
     * 置为全部授权
     */
    public static void onLogin(){
        OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized);
    }

    /**
     * OmegaSDK使用，退出登录时逻辑:
     * 登出:同意了隐私，则为‘部分授权’，未同意则为‘未授权’
     */
    public static void onLogout(){
        // Applies the logged-out rule from onLaunch without checking login state.
        List<String> localAgreedVersions = getLocalAgreedVersions();
        if ( localAgreedVersions.isEmpty()  || !localAgreedVersions.contains("50054254")){
            OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateNotAuthorized);
        } else {
            OmegaSDK.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStatePartialAuthorized);
        }
    }

    /**
     * 是否已授权
     */
    public static boolean isAuthorization() {
        return getState() == 1;
    }

    /**
     * 清空用户身份标记，即同意登录隐私政策时效重置
     */
    public static void clearIdentityRecognition(){
        // Removing the time makes deadlineIdentityRecognition return true again.
        mPref.remove(CANCEL_IDENTITY_RECOGNITION);
        List<String> collect = getLocalAgreedVersions();
        // removeIf needs API 24; on older versions the list is written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            collect.removeIf(s -> s.equals(SCENE));
        }
        // Rebuilds the stored string by clearing it and appending each remaining entry in its
        // original order.
        clearPrivacyAgreed();
        for (String info : collect){
            setPrivacyAgreed(info);
        }
    }
}
