/*
 * Supplies the day/night logic with today's sunrise and sunset times by checking, in turn, a
 * memory copy, the stored daily record and finally one network request. All state is static and
 * shared. setContext must run before any request can start, isWorking guards against overlapping
 * requests, and isRequested stops further requests after the first response or failure. A
 * successful reply is converted to decimal hours, shifted by configured extra minutes, pushed to
 * DayNightManager, kept in memory and saved for reuse the same day.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.constant.HostConstant;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日出日落 网络
 */

class DayNightFromNet {
    private static LatLng sLastLocation;
    /**
     * Double.MIN_VALUE marks a time as not loaded yet. hasDyCache treats the memory copy as valid
     * only when both times differ from it and sDate is today.
     */
    private static double sRise = Double.MIN_VALUE;
    private static double sSunset = Double.MIN_VALUE;
    private static String sDate = "";
    private static Context sContext;
    /**
     * Set after the first response of any kind and never cleared in this class, so a failed
     * request is not retried while the process lives.
     */
    private static boolean isRequested;
    private static HttpRpcClient mHttpRpcClient;
    private static boolean isWorking;

    /**
     * Stores the application-level context; a null argument leaves any earlier context in place.
     */
    static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * Order matters here. A valid cache answers first, then an in-flight or finished request
     * suppresses another one. sLastLocation is recorded before the request because the response
     * handler reads it, not its own argument, when posting and saving.
     */
    static void getTwilightTime(LatLng latLng) {
        // 数据已缓存

        if (hasCacheTime(latLng)) {
            return;
        }

        // 正在请求中
        if (isWorking) {
            return;
        }

        // 已请求过则不再请求
        if (isRequested) {
            return;
        }

        sLastLocation = latLng;

        getDataFromNet(latLng);
    }

    /**
     * 有效日出日落信息
     * 1.内存数据
     * 2.缓存数据
     *
     * @return true 有效
     */
    private static boolean hasCacheTime(LatLng latLng) {

        // correct mem
        if (hasDyCache(latLng)) {
            return true;
        }

        // check cache
        DayInfo inCache= DayNightDB.getInfo(getCurrentDay());
        if (inCache== null) {
            return false;
        }

        MR2Log.i("daynight", "From Cache:" + inCache.toString());
        postResult(inCache.sunRise, inCache.sunSet, inCache.location);
        return true;
    }

    /**
     * 有效日出日落数据
     * 1.内存缓存
     *
     * @return true 有效
     */
    private static boolean hasDyCache(LatLng latLng) {
        // mem
        if (sRise != Double.MIN_VALUE && sSunset != Double.MIN_VALUE && sDate.equals(getCurrentDay())) {
            return true;
        }

        return false;
    }

    private static void getDataFromNet(final LatLng latLng) {
        if (sContext == null) {
            return;
        }

        if (isWorking) {
            return;
        }

        WeatherWrapper.weatherReq reqParams = getRequestParams(latLng);
        if (reqParams == null) {
            return;
        }

        // The flag is raised only after every early exit, so a missing context or login never
        // leaves it stuck; both callbacks clear it through httpResult.
        isWorking = true;
        mHttpRpcClient = (HttpRpcClient) new RpcServiceFactory(sContext).getRpcClient("http");
        String twilightUrl= HostConstant.getTwilightUrl();

        MR2Log.i("daynight", "doPost Start: " + twilightUrl + " req");
        final HttpRpcRequest.Builder reqBuilder = new HttpRpcRequest.Builder();
        // The body is the protobuf-encoded request sent as an octet-stream POST; the reply is
        // decoded with Wire into weatherRes below.
        reqBuilder.setUrl(twilightUrl).setMethod(HttpMethod.POST,
                HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, reqParams.toByteArray()));
        HttpRpc httpRpc = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder()).build()
                .newRpc(reqBuilder.build());
        httpRpc.enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                MR2Log.i("daynight", "HTTP--onSuccess");
                try {
                    ByteArrayDeserializer deserailizer = new ByteArrayDeserializer();
                    byte[] result = deserailizer.deserialize(response.getEntity().getContent());
                    Wire wire = new Wire();
                    WeatherWrapper.weatherRes res = wire.parseFrom(result, WeatherWrapper.weatherRes.class);
                    httpResult(res, null);
                } catch (Exception e) {
                    e.printStackTrace();

                    MR2Log.i("daynight", " Exception:" + e.toString());
                    // Read or decode failures take the same path as a network failure, which marks
                    // the request done with no result.
                    httpResult(null, e);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                MR2Log.i("daynight", "HTTP--onFailure");
                httpResult(null, e);

            }
        });
    }

    private static void httpResult(WeatherWrapper.weatherRes res, Exception exp) {
        isWorking = false;
        isRequested = true;
        // A missing response or a nonzero error code only writes a log, with -1 standing for no
        // response at all; nothing is posted or cached.
        if (res == null || res.errorCode != 0) {
            String errorMsg = "";
            int errorCode = -1;
            if (res != null) {
                errorCode = res.errorCode;
                errorMsg = res.errMsg;
            }

            MR2Log.i("daynight", "From Net--error ret:" + errorCode + " errorMsg:" + errorMsg);

            return;
        }

        String sunRise = res.weatherData.getAstroSunrise(0);
        String sunSet = res.weatherData.getAstroSunset(0);
        String cityName = res.weatherData.getCityName();

        MR2Log.i("daynight", "From Net:Sunrise:" + sunRise + " Sunset:" + sunSet + " cityName:" + cityName);
        if (TextUtils.isEmpty(sunRise) || TextUtils.isEmpty(sunSet)) {
            return;
        }
        double sunsetExtra = 0;
        double sunriseExtra = 0;

        try {
            // Configured offsets are in minutes and are turned into hours, so 15 becomes 0.25. If
            // the sunset value fails to parse, the sunrise offset already read is kept and the
            // sunset offset stays 0.
            sunriseExtra = Double.valueOf(MapNavApollo.getSunriseExtra());
            sunriseExtra = sunriseExtra / 60.0;
            sunsetExtra = Double.valueOf(MapNavApollo.getSunsetExtra());
            sunsetExtra = sunsetExtra / 60.0;
            MR2Log.i("daynight", "sunsetExtra:" + sunsetExtra + " sunriseExtra:" + sunriseExtra);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For example, "06:30" parses to 6.5, and a 15-minute offset makes it 6.75.
        double rise = pasrseNetTime(sunRise);
        rise = rise + sunriseExtra;
        double set = pasrseNetTime(sunSet);
        set = set + sunsetExtra;

        MR2Log.i("daynight", "From Net Last Sunrise:" + rise + " Sunset:" + set);
        postResult(rise, set, sLastLocation);

        // save cache
        saveToCache(cityName, rise, set, sLastLocation);
    }

    /**
     * Builds the day key in yyyy-MM-dd using the default time zone. The memory and stored caches
     * both compare against it, so they stop matching at local midnight. Returns an empty string on
     * failure.
     */
    static String getCurrentDay() {
        try {
            Date d1 = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(d1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Memory is updated before DayNightManager is notified, so a cache check during that call
     * already sees today's values.
     */
    private static void postResult(double sunRise, double sunSet, LatLng latLng) {
        MR2Log.i("daynight", "postResult--rise:" + sunRise + " set:" + sunSet);
        sDate = getCurrentDay();
        sRise = sunRise;
        sSunset = sunSet;
        DayNightManager.setSunRiseAndSet(sunRise, sunSet, latLng);
    }

    private static void saveToCache(String cityName, double sunRise, double sunSet, LatLng latLng) {
        String currentDay = getCurrentDay();
        DayInfo in = new DayInfo(currentDay, sunRise, sunSet, cityName, latLng);
        DayNightDB.save(in);
    }

    /**
     * Converts "HH:MM" to decimal hours, so "18:45" gives 18 + 45/60 = 18.75. Any other number of
     * colon-separated parts yields 0. A bad hour leaves both parts at 0, while a bad minute keeps
     * the hour.
     */
    private static double pasrseNetTime(String time) {

        int intValue = 0;
        int floatMinute = 0;
        try {
            String[] value = time.split(":");
            if (value == null) return 0;
            if (value.length != 2) return 0;

            String hourString = value[0];
            String minuteString = value[1];

            intValue = Integer.parseInt(hourString);

            floatMinute = Integer.parseInt(minuteString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return intValue + floatMinute / 60.0;
    }

    /**
     * Returns null when the phone number or login ticket is empty, which stops the request before
     * isWorking is set. Coordinates are narrowed to float for the geo point, and the token is
     * masked in the log.
     */
    private static WeatherWrapper.weatherReq getRequestParams(LatLng latLng) {
        // 1.验证登陆信息是否有效

        String phone= NavigationGlobalInfo.getInstance().getUserPhoneNumber();
        String token= NavigationGlobalInfo.getInstance().getUserLoginTicket();
        MR2Log.i("daynight", "request--phone:" + phone + " token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
            return null;
        }
        // 2.构建反参
        WeatherWrapper.geoPoint geo = WeatherWrapper.geoPoint.newBuilder().setLatitude((float)latLng.latitude).setLongitude((float)latLng.longitude).build();
        return WeatherWrapper.weatherReq.newBuilder().setPhone(phone)
                .setToken(token).setReqType(WeatherWrapper.weatherReqType.ByGeo).setGeo(geo).build();
    }
}
