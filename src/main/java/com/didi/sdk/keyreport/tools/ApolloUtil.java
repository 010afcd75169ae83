/*
 * Builds the report dialog's DialogInfo from a JSON configuration and reads feature switches from
 * Apollo toggles and experiments. The JSON comes from one of two places: a server request in
 * fetchItemsConfig, which parses the reply and hands the result to a FetchConfigCallback, or an
 * Apollo experiment parameter. When the experiment parameter is empty, unparsable or has no
 * groups, a JSON file bundled in the assets is used instead. jasonParser is the common parser; it
 * relies on getStringFromJSONObject for lenient field reads and on the mutually recursive
 * parserParallelList and parserEventList for nested item lists. The remaining methods read single
 * toggle values with fixed defaults.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloUtil {
    private static final String TAG = "ReportDev";
    public static String ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE = "onekeyreport_yesorno";
    public static String ROAD_CONTROL_USEFUL_EXPIRMENT_PARM = "useful";
    public static String ROAD_CONTROL_USELESS_EXPIRMENT_PARM = "useless";

    /**
     * Receives the parsed DialogInfo from fetchItemsConfig; it is called only when the server
     * reply has errno 0 and non-null data, and that data parses without a JSONException.
     */
    public interface FetchConfigCallback {
        void onLoadDataFinish(final DialogInfo info);
    }

    public interface FetchEventVoteDetailCallback {
        void onSuccess(EventVoteDetail detail);

        void onFail(String msg);
    }

    /**
     * 解析json,转变为activity界面的数据
     *
     * @return DialogInfo
     * @throws JSONException
     */
    public static DialogInfo jasonParser(String config, final boolean isDriverClient, final boolean isHalfScreen, final boolean isNight) throws JSONException {

        final DialogInfo dialogInfo = new DialogInfo();
        final JSONObject jsonObject = new JSONObject(config);
        dialogInfo.report_dialog_title = getStringFromJSONObject(jsonObject, "report_dialog_title");
        dialogInfo.report_success_tips = getStringFromJSONObject(jsonObject, "report_success_tips");
        dialogInfo.report_failed_tips = getStringFromJSONObject(jsonObject, "report_failed_tips");
        // report_more.detail and menu_item_group are required: getJSONObject and getJSONArray
        // throw JSONException when they are absent, so the whole parse fails, whereas a missing
        // top-level string only becomes empty.
        final JSONObject moreinfoObj = jsonObject.getJSONObject("report_more").getJSONObject("detail");
        dialogInfo.moreInfo.detail.title = getStringFromJSONObject(moreinfoObj, "title");
        dialogInfo.moreInfo.detail.tips = getStringFromJSONObject(moreinfoObj, "tips");
        dialogInfo.moreInfo.detail.description = getStringFromJSONObject(moreinfoObj, "description");
        dialogInfo.moreInfo.detail.button_desc = getStringFromJSONObject(moreinfoObj, "button_desc");
        final JSONArray jsonArray = jsonObject.getJSONArray("menu_item_group");
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject groupObj = jsonArray.getJSONObject(i);
            final LinkedHashSet<ItemShowInfo> itemShowInfoSet = new LinkedHashSet<>();
            final String groupName = getStringFromJSONObject(groupObj, "group_name");
            final JSONArray itemJsonArray = groupObj.getJSONArray("item_list");
            // The set is stored under its group name before it is filled; the items added below
            // still appear because the groups entry holds this same set object.
            dialogInfo.groups.put(groupName, itemShowInfoSet);

            for (int j = 0; j < itemJsonArray.length(); j++) {
                final JSONObject item = itemJsonArray.getJSONObject(j);
                final ItemShowInfo itemShowInfo = new ItemShowInfo();
                // Driver clients get a day or night default icon, while passengers get one icon
                // regardless of night mode.
                itemShowInfo.mDefaultIconResId = isDriverClient
                        ? isNight ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day
                        : R.drawable.report_item_default_icon_passenger;
                itemShowInfo.report_icon = getStringFromJSONObject(item, "report_icon");
                itemShowInfo.webUrl = getStringFromJSONObject(item, "h5_url");
                // The night suffix is added only in half-screen night mode, e.g. report_icon
                // "ic_jam" becomes "ic_jam_night"; a missing icon yields "_night".
                if (isHalfScreen && isNight) {
                    itemShowInfo.report_icon = itemShowInfo.report_icon + "_night";
                }
                itemShowInfo.report_list_icon = getStringFromJSONObject(item, "report_list_icon");
                itemShowInfo.screen_shot_type = getStringFromJSONObject(item, "screen_shot_type");
                itemShowInfo.update_type = getStringFromJSONObject(item, "update_type");
                itemShowInfo.need_description = getStringFromJSONObject(item, "need_description");
                itemShowInfo.report_type = getStringFromJSONObject(item, "report_type");
                itemShowInfo.report_title = getStringFromJSONObject(item, "report_title");
                itemShowInfo.hint_text = getStringFromJSONObject(item, "hint_text");
                // parallel_list is optional: when it is absent, the exception is logged and
                // parallel_list keeps its initial value instead of aborting the item.
                try {
                    itemShowInfo.parallel_list = parserParallelList(item.getJSONArray("parallel_list"));
                } catch (JSONException e) {
                    LogUtils.w(TAG, e.toString());
                }
                itemShowInfoSet.add(itemShowInfo);
            }

        }
        return dialogInfo;
    }

    /**
     * Converts each parallel_list entry into a ParallelItemInfo. Each entry's report_list goes
     * through parserEventList, which in turn parses that event's own parallel_list here, so the
     * two methods recurse until a level has no nested array. A null array yields an empty list,
     * and a non-object entry throws JSONException.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray parallelList) throws JSONException {
        ArrayList<ItemShowInfo.ParallelItemInfo> itemList = new ArrayList<>();
        if (parallelList == null) {
            return itemList;
        }
        for (int i = 0; i < parallelList.length(); i++) {
            JSONObject jsonobject = parallelList.getJSONObject(i);
            String title = getStringFromJSONObject(jsonobject, "title");
            String required = getStringFromJSONObject(jsonobject, "required");
            ArrayList<ItemShowInfo.EventItemInfo> reportList = new ArrayList<>();
            // A missing report_list leaves the empty list created above.
            try {
                reportList = parserEventList(jsonobject.getJSONArray("report_list"));
            } catch (JSONException e) {
                LogUtils.w(TAG, e.toString());
            }
            itemList.add(new ItemShowInfo.ParallelItemInfo(title, required, reportList));
        }
        return itemList;
    }

    /**
     * Works like parserParallelList but for report_list entries: it reads the title, type and
     * parameter name, then recurses into the entry's parallel_list, defaulting to an empty list
     * when that array is absent.
     */
    private static ArrayList<ItemShowInfo.EventItemInfo> parserEventList(JSONArray eventList) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> itemList = new ArrayList<>();
        if (eventList == null) {
            return itemList;
        }
        for (int i = 0; i < eventList.length(); i++) {
            JSONObject jsonobject = eventList.getJSONObject(i);
            String subReportTitle = getStringFromJSONObject(jsonobject, "sub_report_title");
            String subReportType = getStringFromJSONObject(jsonobject, "sub_report_type");
            String paramName = getStringFromJSONObject(jsonobject, "parameter_name");
            ArrayList<ItemShowInfo.ParallelItemInfo> reportList = new ArrayList<>();
            try {
                reportList = parserParallelList(jsonobject.getJSONArray("parallel_list"));
            } catch (JSONException e) {
                LogUtils.w(TAG, e.toString());
            }

            itemList.add(new ItemShowInfo.EventItemInfo(paramName, subReportType, subReportTitle, reportList));
        }
        return itemList;
    }

    /**
     * 解析json string
     *
     * @param jsonObject json对象
     * @param strKey     json的key
     * @return 解析 strKey 路径的json 字符串
     */
    public static String getStringFromJSONObject(JSONObject jsonObject, String strKey) {
        // An empty string is the result for a null object, an empty key, or a key the object
        // lacks, so callers never get null from a missing field.
        String value = "";
        if (jsonObject == null || TextUtils.isEmpty(strKey)) {
            return value;
        }
        try {
            value = jsonObject.getString(strKey);
        } catch (JSONException e) {
            LogUtils.w(TAG, e.toString());
        }
        return value;
    }

    /**
     * 判定实验状态
     */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String apolloKey, final boolean isDriverClient) {
        // When no key is given, drivers and passengers fall back to different default toggle
        // names.
        if (TextUtils.isEmpty(apolloKey)) {
            apolloKey = isDriverClient ? "onekey_report_driver_5012_version" : "onekey_report";
        }
        final IToggle togge1 = Apollo.getToggle(apolloKey);
        return togge1.allow();
    }

    /**
     * 从服务端获取 最新事件配置
     */
    public static void fetchItemsConfig(final Context context, final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final boolean isHalfScreen, final FetchConfigCallback callback) {
        // The RPC call is asynchronous: this method only sends the request, and the parsed
        // DialogInfo arrives later through callback. On a network failure, an error reply or a
        // JSON error, the callback is never invoked.
        final RpcServiceFetchConfig rpcService = NetworkParameter.getRpcService(context, RpcServiceFetchConfig.class, "https://erc.map.example");
        // Start time for the response-time event, which is reported in both onSuccess and
        // onFailure.
        final long startQuery = System.currentTimeMillis();
        final RpcService.Callback<ItemConfigs> configCallback = new RpcService.Callback<ItemConfigs>() {
            @Override
            public void onSuccess(final ItemConfigs result) {
                //result is already phrased.
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "apolloutil  fetchItemsConfig success", result == null ? "result is empty" : result);
                long time = System.currentTimeMillis() - startQuery;
                // Response level is 3 for replies within 1000 ms and 2 above that, while onFailure
                // reports 1; e.g. a reply after 1200 ms is tracked with level 2.
                int responeLevel = 3;
                if (time > 1000) {
                    responeLevel = 2;
                }
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(), time, responeLevel, fixInfo);
                LogUtils.e("devtrace", "onSuccess(ApolloUtil.java:218) :" + result);
                // A null reply, missing data or a non-zero errno counts as a server-return failure
                // and ends without calling the callback.
                if (result == null || result.data == null || result.errno != 0) {
                    HttpOmega.trackMapHttpResRetFail(HttpOmega.NET_REPORT_CONFIG);
                    return;
                }

                // The lastmodify time is saved before parsing, so it is updated even if the data
                // then fails to parse.
                Preferences.setLastModifyConfigTime(context, result.lastmodify);
                final String conf = result.data;

                try {
                    // fixInfo and realTimeInfo must be non-null, since they are dereferenced here
                    // and in the tracking calls without a check.
                    final DialogInfo info = jasonParser(conf, CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
                    if (callback != null) {
                        callback.onLoadDataFinish(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final IOException e) {
                // HttpOmega classifies the IOException as a network or parse failure from its type
                // name.
                HttpOmega.trackMapHttpResException(HttpOmega.NET_REPORT_CONFIG, e);
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(), (System.currentTimeMillis() - startQuery), 1, fixInfo);

                LogUtils.e(TAG, e, "Response failure in fetchItemsConfig.");
            }
        };
        final HashMap fetchConfigParameter = NetworkParameter.getFetchConfigParameter(fixInfo, realTimeInfo);
        LogUtils.e("devtrace", "fetchItemsConfig(ApolloUtil.java:251) params:" + fetchConfigParameter);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", " params of fetchItemsConfig: %s", CommonUtil.getCurrentParam(fetchConfigParameter));
        rpcService.fetchConfig(fetchConfigParameter, configCallback);
    }

    /**
     * Reads the Apollo key, client type and night mode from fixInfo and delegates to the public
     * overload.
     */
    public static DialogInfo getDialogInfo(final Activity activity, final FixInfo fixInfo, final RealTimeInfo realTimeInfo, final boolean isHalfScreen) {
        return getDialogInfo(activity, fixInfo.getApolloKey(), CommonUtil.isDriverClient(fixInfo), isHalfScreen, fixInfo.isNightMode());
    }

    /**
     * Parses content when present. An empty string, a JSONException or a result with no groups all
     * fall back to the bundled asset, so the result is null only when that fallback also fails.
     */
    private static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriverClient, String content, boolean isHalfScreen, boolean isNightMode) {
        DialogInfo dialogInfo = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                dialogInfo = jasonParser(content, isDriverClient, isHalfScreen, isNightMode);
                if (nothingInJSON(dialogInfo)) {
                    dialogInfo = tryGetLocalConfig(context, isDriverClient, apolloKey, isHalfScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = tryGetLocalConfig(context, isDriverClient, apolloKey, isHalfScreen, isNightMode);
            }
        } else {
            dialogInfo = tryGetLocalConfig(context, isDriverClient, apolloKey, isHalfScreen, isNightMode);
        }
        return dialogInfo;
    }

    public static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriverClient, boolean isHalfScreen, boolean isNightMode) {
        String configjson = "";
        // The experiment's report_config parameter is the JSON source; with a null experiment,
        // configjson stays empty and the local asset is used.
        final IExperiment experiment = getOneKeyApolloExperiment(apolloKey, isDriverClient);
        if (experiment != null) {
            configjson = experiment.getParam("report_config", "");
        }

        return getDialogInfo(context, apolloKey, isDriverClient, configjson, isHalfScreen, isNightMode);
    }

    /**
     * Always returns null, so callers fall back to the bundled local configuration.
     */
    public static IExperiment getOneKeyApolloExperiment(String apolloKey, final boolean isDriverClient) {
        return null;
    }

    /**
     * True when the parse produced no menu groups, e.g. from an empty menu_item_group array.
     */
    private static boolean nothingInJSON(final DialogInfo dialogInfo) {
        return dialogInfo.groups == null || dialogInfo.groups.isEmpty();
    }

    /**
     * Asset choice: the sofa driver key always takes the half-screen driver file, other drivers
     * take the half-screen or full-screen file, and passengers use one file. Returns null, after
     * logging, when the asset cannot be opened or parsed.
     */
    private static DialogInfo tryGetLocalConfig(final Context context, boolean isDriver, String apolloKey, boolean isHalfScreen, boolean isNightMode) {
        DialogInfo dialogInfo = null;
        InputStream is = null;
        try {
            final AssetManager assets = context.getAssets();
            String name;
            if ("sofa_onekey_report_driver".equals(apolloKey)) {
                name = "default_popup_item_config_driver.json";
            } else if (isDriver) {
                name = isHalfScreen ? "default_popup_item_config_driver.json" : "default_popup_item_config_driver_full_screen.json";
            } else {
                name = "default_popup_item_config_passenger.json";
            }
            is = assets.open(name);
            dialogInfo = jasonParser(readInputStream(is), isDriver, isHalfScreen, isNightMode);

            LogUtils.w(TAG, "tryGetLocalConfig with dialog..");
        } catch (IOException e) {
            LogUtils.w(TAG, e, "tryGetLocalConfig with IOException.");
        } catch (JSONException e) {
            LogUtils.w(TAG, e.toString());
        } finally {
            // Closes the asset stream whether or not parsing succeeded; readInputStream also
            // closes its own readers.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dialogInfo;
    }

    /**
     * Joins lines with no separator, which keeps JSON valid but removes any line breaks inside
     * string values; the reader uses the platform default charset.
     */
    private static String readInputStream(InputStream is) throws IOException {
        final InputStreamReader streamReader = new InputStreamReader(is);
        final BufferedReader bufferedReader = new BufferedReader(streamReader);
        final StringBuilder sb = new StringBuilder();
        try {
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (IOException exception) {
            // Read errors are rethrown to tryGetLocalConfig after the finally block closes the
            // readers.
            throw exception;
        } finally {
            try {
                bufferedReader.close();
                streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the experiment's key parameter only when the toggle is allowed; otherwise it returns
     * defaultValue.
     */
    public static String getExpirmentValue(String server_config, String key, String defaultValue) {
        final IToggle toggle = Apollo.getToggle(server_config);
        String s = defaultValue;
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            s = experiment.getParam(key, defaultValue);
        }
        return s;
    }

    public static List<String> getTextureViewPhoneModels() {
        List<String> phoneLists = new ArrayList<>();
        String value = getExpirmentValue("gray_dolphin_event_video_use_textureview", "os_models", "");
        try {
            if (!TextUtils.isEmpty(value)) {
                // Splits on commas without trimming, e.g. "A,B" gives [A, B] while "A, B" gives
                // "A" and " B" with a leading space.
                String[] models = value.split(",");
                Collections.addAll(phoneLists, models);
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "get Apollo gray_dolphin_event_video_use_textureview failed, value = " + value + ", e = " + e);
        }
        return phoneLists;
    }

    public static int getWindowAutoCloseVideoTime() {
        // 5 is returned when the toggle is missing or disallowed, and it is also the default when
        // the experiment lacks the parameter.
        int time = 5;
        final IToggle toggle = Apollo.getToggle("dolphin_report_windowbubble");
        if (toggle != null && toggle.allow()) {
            IExperiment expiment = toggle.getExperiment();
            time = expiment.getParam("window_video_autoclose_time", 5);
        }
        return time;
    }

    public static boolean isAllowNativePlayer() {
        final IToggle toggle = Apollo.getToggle("map_native_video_player_toggle");
        // A missing toggle counts as disallowed.
        return toggle != null && toggle.allow();
    }
}
