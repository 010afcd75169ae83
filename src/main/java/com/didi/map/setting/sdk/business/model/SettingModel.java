/*
 * Synchronizes navigation settings between the device and a server, using protobuf requests sent
 * over HTTP POST. requestSettingData fetches the server copy and compares its confVersion with the
 * version held in memory. It then either stores the server data in preferences and memory, or
 * pushes the local settings back through pushSettingData. pushSettingData uploads settings and, on
 * success, records the version the server returns; on error code 10003 it fetches again. Both
 * calls build the same Request header from MapSettingDriverInfo and send nothing when the driver
 * info is null or default. The in-memory data lives either in the manager's main store or in a
 * per-bizType extra store, chosen once by isUseStorage.
 */
package com.didi.map.setting.sdk.business.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.MusicControl;
import com.didi.map.setting.sdk.business.pb.NaviType;
import com.didi.map.setting.sdk.business.pb.NightMode;
import com.didi.map.setting.sdk.business.pb.Request;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.map.setting.sdk.business.pb.ViewMode;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SettingModel extends BaseModel implements ISettingModel {
    private static final String TAG = "SettingModel ";
    /**
     * When true, in-memory reads and writes go to the extra storage for bizType instead of the
     * manager's main data; bizType is only used in that case.
     */
    private boolean isUseStorage = false;
    private int bizType = -1;
    public SettingModel(Context context) {
        super(context);
    }

    public SettingModel(Context context, int bizType, boolean isUseStorage) {
        super(context);
        this.bizType = bizType;
        this.isUseStorage = isUseStorage;
    }

    /**
     * Callback for the end of requestSettingData; onRequestFinish does nothing by default, so
     * implementors override it only when they need the result.
     */
    public interface SettingDataUpdateListener {
        int SUCCESS = 0;
        int FAILED = -1;
        default void onRequestFinish(int result) {

        }
    }

    @Override
    public void requestSettingData(MapSettingPreferences mapSettingPreferences, MapSettingDriverInfo driverInfo) {
        requestSettingData(mapSettingPreferences, driverInfo, null);
    }

    /**
     * Fetches the server's settings asynchronously. A null or default driver fails at once on the
     * calling thread. Otherwise the request carries the local settings and the current
     * confVersion. The listener gets SUCCESS whenever an HTTP response arrives, including when
     * errCode is non-zero or reading the body throws IOException, and gets FAILED only on a
     * network failure.
     */
    @Override
    public void requestSettingData(final MapSettingPreferences mapSettingPreferences, final MapSettingDriverInfo driverInfo, SettingDataUpdateListener listener) {
        MapSettingLog.log2sd(TAG, "requestSettingData begin driverInfo=" + driverInfo);

        if(driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "requestSettingData bug driverInfo is null");
            if(listener != null) {
                listener.onRequestFinish(SettingDataUpdateListener.FAILED);
            }
            return;
        }

        // The listener is held weakly so the pending call does not keep it alive; if it has been
        // collected by the time the response arrives, no result is delivered.
        final WeakReference wrfListener = new WeakReference(listener);
        Request.Builder driverParams = getDriverInfoParams(driverInfo);
        // The driverID is the key for the stored settings; when preferences hold none for it, the
        // defaults are sent instead.
        driverParams.confInfo(getConfInfoParams(driverInfo.getDriverID(), mapSettingPreferences));

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl("https://api.navi-settings.example/navi-conf/v1/fetch")
                .setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM,
                        driverParams.build().toByteArray()));

        // Each call derives a new client from the inherited mHttpRpcClient, adding the SSL socket
        // factory from CertificateEncryptionUtils and the UrlRpcInterceptorV2 interceptor.
        HttpRpcClient.Builder builder2 = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder());

        HttpRpcClient httpRpcClient = builder2.addInterceptor(new UrlRpcInterceptorV2()).build();

        HttpRpc rpc = httpRpcClient.newRpc(builder.build());

        rpc.enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                MapSettingLog.log2sd(TAG, "requestSettingData onSuccess");
                try {
                    byte[] bytes = new ByteArrayDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                    Response response = null;
                    // The assignment inside the condition parses the body with Wire; a null body
                    // or null parse result skips every branch below.
                    if (bytes != null && (response = new Wire().parseFrom(bytes, Response.class)) != null) {
                        MapSettingLog.log2sd(TAG, "update version code is " + response.confVersion +
                                "response.errCode = " + response.errCode);
                        // A null errCode is treated like 0. A non-zero one is only logged, and
                        // local settings are left as they are.
                        if (response.errCode != null && response.errCode != 0) {
                            MapSettingLog.log2sd(TAG, "response " + response.errCode + " errmsg" + response.errMsg);
                        } else if (response.confVersion == 0) {
                            MapSettingLog.log2sd(TAG, "response response.confVersion == 0");
                            // 服务器没有配置，则立即更新
                            pushSettingData(mapSettingPreferences, driverInfo, null);
                        } else if (response.confVersion > getConfVersion()) {
                            // Example: a server version of 7 against a memory version of 5 takes
                            // this branch; with no data in memory, getConfVersion returns 0, so
                            // any positive server version wins.
                            MapSettingLog.log2sd(TAG, "response.confVersion is bigger " + response.confVersion + " the local version is " + getConfVersion());
                            // 服务器设置版本高，更新本地
                            mapSettingPreferences.updateStringData(driverInfo.getDriverID(), response);
                            // Preferences are written first, then the memory copy is rebuilt from
                            // the same response through conInfoToSettingData.
                            updateMapSettingDataToMemory(mapSettingPreferences, response);

                        } else if (response.confVersion <= getConfVersion()) {
                            MapSettingLog.log2sd(TAG, "response.confVersion is smaller " + response.confVersion + " the local version is " + getConfVersion());
                            // 服务器设置版本低，更新服务器
                            // 判断是否有最新上传成功的配置，没有最好上传服务器
                            if(!isUploadSuccess()) {
                                // The push is only enqueued here, so the preferences check below
                                // runs before the upload finishes.
                                pushSettingData(mapSettingPreferences, driverInfo, null);
                            }

                            // 再次验证本地设置没有数据。则以服务器数据更新。
                            MapSettingData mapSettingData = mapSettingPreferences.getSettingData(driverInfo.getDriverID());
                            if(mapSettingData == null) {
                                mapSettingPreferences.updateStringData(driverInfo.getDriverID(), response);
                                updateMapSettingDataToMemory(mapSettingPreferences, response);
                            }
                        }
                    }
                } catch (IOException e) {
                    MapSettingLog.log2sd(TAG, "requestSettingData IOException");
                    e.printStackTrace();
                }
                // Reached after the try block whether or not parsing succeeded, so SUCCESS here
                // means only that the server answered.
                SettingDataUpdateListener listener = (SettingDataUpdateListener)wrfListener.get();
                if(listener != null) {
                    listener.onRequestFinish(SettingDataUpdateListener.SUCCESS);
                }
            }

            //当网络错误时，请求失败
            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {

                MapSettingLog.log2sd(TAG, "requestSettingData onFailure + e = " + e);
                tech_map_http_res_fail("getSetting", 1);
                SettingDataUpdateListener listener = (SettingDataUpdateListener)wrfListener.get();
                if(listener != null) {
                    listener.onRequestFinish(SettingDataUpdateListener.FAILED);
                }
            }

        });
    }

    /**
     * Converts the response's confInfo and confVersion into MapSettingData and hands it to the
     * store chosen by isUseStorage.
     */
    private void updateMapSettingDataToMemory(MapSettingPreferences preferences, Response response) {
        if(isUseStorage)
            MapSettingManager.getInstance(mContext).getExtraStorage(bizType).updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
        else
            MapSettingManager.getInstance(mContext).updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
    }

    private MapSettingData getMapSettingDataFromMemory() {
        if(isUseStorage)
            return MapSettingManager.getInstance(mContext).getExtraStorage(bizType).getMapSettingDataFromMemory();
        else
            return MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
    }

    /**
     * Builds the common request header. driverID must be empty or parse as a long; an empty one is
     * sent as 0. The idempotence key is driverID followed by the current millisecond time, so
     * "123" at time 5000 gives "1235000" and each call gets a new key. phone is always sent as an
     * empty string.
     */
    private Request.Builder getDriverInfoParams(MapSettingDriverInfo driverInfo) {
        String driverID = driverInfo.getDriverID();
        long id = 0;
        if (!TextUtils.isEmpty(driverID)) {
            id = Long.valueOf(driverID);
        }
        Request.Builder builder = new Request.Builder()
                .driverId(id)
                .bizType(driverInfo.getBizType())
                .confVersion(getConfVersion())
                .version(driverInfo.getAppVersion())
                .timestamp(System.currentTimeMillis())
                .idempotence(String.valueOf(driverID + System.currentTimeMillis()))
                .token(driverInfo.getToken())
                .phone("");
        return builder;
    }

    /**
     * Falls back to 0 when nothing is in memory, which makes any positive server version count as
     * newer in requestSettingData.
     */
    private long getConfVersion() {
        MapSettingData mapSettingData = getMapSettingDataFromMemory();
        if(mapSettingData != null) {
            return mapSettingData.confVersion;
        }
        return 0;
    }

    /**
     * Returns true when nothing is in memory, so requestSettingData does not push in that case.
     */
    private boolean isUploadSuccess() {
        MapSettingData mapSettingData = getMapSettingDataFromMemory();
        if(mapSettingData != null) {
            return mapSettingData.isUploadSuccess;
        }
        return true;
    }

    /**
     * Serializes settings passed in by the caller; pushSettingData uses it when it is given
     * explicit data.
     */
    private ConfInfo getConfInfoParams(MapSettingData mapSettingData) {
        ConfInfo.Builder builder = new ConfInfo.Builder();
        setConfInfo(mapSettingData, builder);
        return builder.build();
    }

    /**
     * The first argument is the preferences key, and both callers pass the driverID. A null
     * preferences yields a ConfInfo with no fields set.
     */
    private ConfInfo getConfInfoParams(String phone, MapSettingPreferences preferences) {
        ConfInfo.Builder builder = new ConfInfo.Builder();
        if(preferences != null) {
            MapSettingData mapSettingData = preferences.getSettingData(phone);
            if(mapSettingData == null) {
                mapSettingData = preferences.getDefaultMapSettingData();
            }
            setConfInfo(mapSettingData, builder);
        }
        return builder.build();
    }

    /**
     * Uploads settings asynchronously: the given data when it is not null, otherwise what
     * preferences hold for the driver, or the defaults. A null or default driver sends nothing.
     * There is no listener, so callers see the outcome only through the stored version.
     */
    @Override
    public void pushSettingData(MapSettingPreferences mapSettingPreferences, final MapSettingDriverInfo driverInfo, MapSettingData mapSettingData) {
        MapSettingLog.log2sd(TAG, "pushSettingData begin");

        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "pushSettingData bug driverInfo is null");
            return;
        }

        Request.Builder driverParams = getDriverInfoParams(driverInfo);
        if (mapSettingData == null) {
            driverParams.confInfo(getConfInfoParams(driverInfo.getDriverID(), mapSettingPreferences));
        } else {
            driverParams.confInfo(getConfInfoParams(mapSettingData));
            Log.e("before push version" , "  code is " + mapSettingData.confVersion);
        }

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl("https://api.navi-settings.example/navi-conf/v1/update")
                .setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, driverParams.build().toByteArray()));
        HttpRpcClient.Builder builder2 = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder());
        HttpRpcClient httpRpcClient = builder2.addInterceptor(new UrlRpcInterceptorV2())
                .build();

        HttpRpc rpc = httpRpcClient.newRpc(builder.build());

        rpc.enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                MapSettingLog.log2sd(TAG, "pushSettingData onSuccess");
                try {
                    byte[] bytes = new ByteArrayDeserializer().deserialize(httpRpcResponse.getEntity().getContent());
                    Response response = null;
                    if (bytes != null && (response = new Wire().parseFrom(bytes, Response.class)) != null) {
                        if (response.errCode != null && response.errCode != 0) {
                            MapSettingLog.log2sd(TAG, "pushSettingData response.errCode " + response.errCode);
                            // This fetch runs without a listener, and the version comparison in
                            // requestSettingData then decides whether to take the server data or
                            // push again.
                            if (response.errCode == 10003) {
                                // 再次获取服务器最新版本
                                requestSettingData(mapSettingPreferences, driverInfo);
                            }
                        } else {
                            MapSettingLog.log2sd(TAG, "pushSettingData  onSuccess push version code is " + response.confVersion);
                            // Records the version returned by the server, first in preferences and
                            // then in the in-memory data.
                            mapSettingPreferences.updateConfVersion(driverInfo.getDriverID(), response.confVersion);
                            getMapSettingDataFromMemory().updateConfVersion(response.confVersion,true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //当网络错误时，上传失败
            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                MapSettingLog.log2sd(TAG, "onFailure e = " + e);
                // A network failure is only reported as a metric; nothing is retried, and stored
                // settings and versions stay unchanged.
                tech_map_http_res_fail( "pushSetting",1);
            }

        });
    }


    /**
     * Copies each setting into the builder, converting int codes and package-name strings into
     * protobuf enums and stamping the current time. If either argument is null, the builder is
     * left untouched.
     */
    private void setConfInfo(MapSettingData mapSettingData, ConfInfo.Builder builder) {
        if (builder != null && mapSettingData != null) {
            builder.timestamp(System.currentTimeMillis())
                    .naviType(getNavSelectedByPath(mapSettingData.naviType))
                    .autoNavi(mapSettingData.autoNav)
                    .tripAutoNavi(mapSettingData.tripAutoNav)
                    .nightmode(getNightModeByLocal(mapSettingData.nightMode))
                    .viewMode(getViewModeByLocal(mapSettingData.viewModel))
                    .traffic(mapSettingData.traffic)
                    .dstGuideLine(mapSettingData.dstGuideLine)
                    .broadcast(mapSettingData.broadCast)
                    .lightColumn(mapSettingData.lightColumn)
                    .mjoNavi(mapSettingData.mjoNavi)
                    .voiceAssist(mapSettingData.voiceAssist)
                    .exploreWay(mapSettingData.exploreWay)
                    .pathPreference(mapSettingData.pathPreference)
                    .audioFocusStyle(getMusicControlByStyle(mapSettingData.audioFocusStyle))
                    .playTtsWhenCall(mapSettingData.isPlayTtsWhenCall)
                    .recordLocation(mapSettingData.recordLocation);
        }
    }

    /**
     * Any code other than 2 or 3, including 0 or a negative value, yields Auto.
     */
    private NightMode getNightModeByLocal(int mode) {
        switch (mode) {
            case 1:
                return NightMode.Auto;
            case 2:
                return NightMode.DayOnly;
            case 3:
                return NightMode.NightOnly;
            default:
                return NightMode.Auto;
        }
    }

    /**
     * Only 2 selects North; every other value, including 0, gives FollowCar.
     */
    private ViewMode getViewModeByLocal(int mode) {
        switch (mode) {
            case 1:
                return ViewMode.FollowCar;
            case 2:
                return ViewMode.North;
            default:
                return ViewMode.FollowCar;
        }
    }

    /**
     * Only 1 selects Pause; any other style, including negative values, gives TurnDown.
     */
    private MusicControl getMusicControlByStyle(int style) {
        switch (style) {
            case 0:
                return MusicControl.TurnDown;
            case 1:
                return MusicControl.Pause;
            default:
                return MusicControl.TurnDown;
        }
    }

    /**
     * Matches a navigation app's package name, or "local" for the built-in map. The empty string
     * and any unlisted package both give Unknown.
     */
    private NaviType getNavSelectedByPath(String naviPath) {
        switch (naviPath) {
            case "local":
                return NaviType.NativeMap;
            case "com.autonavi.minimap":
                return NaviType.GaodeMap;
            case "com.autonavi.xmgd.navigator":
                return NaviType.GaodeNavi;
            case "com.baidu.BaiduMap":
                return NaviType.BaiduMap;
            case "com.baidu.navi":
                return NaviType.BaiduNavi;
            case "":
                return NaviType.Unknown;
            default:
                return NaviType.Unknown;
        }
    }

    /**
     * Sends one MapSettingOmega event with the request name and reason; both callers here pass 1
     * as the reason.
     */
    public static void tech_map_http_res_fail(String url,int reason) {
            MapSettingOmega.add("tech_map_http_res_fail").add("name", url).add("type", reason).report();
    }
}
