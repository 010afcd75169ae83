/*
 * Sends locally stored TTS statistics to a report server at most once every 30 minutes.
 * uploadStats checks the throttle and the network, then uploadStatsSince reads records since the
 * last successful upload, builds one JSON report per calendar day with buildDailyReport and posts
 * them all as one form field through postReport. Only when the server answers HTTP 200 with err_no
 * "0" are the sent rows deleted and the last-upload time moved forward, so a failed upload is
 * retried on a later call. The two stored timestamps, last request and last upload, are the state
 * shared between calls.
 */
package com.didi.speechsynthesizer.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.publicutility.TimeUtils;
import com.didi.speechsynthesizer.util.SynthesizerInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 数据上报uploader, 支持多线程调用
 */
public class StatsUploader {

    /**
     * 规定每30分钟调用一次
     */
    public static boolean shouldRequestStats(Context context) {
        // The timestamp is saved as soon as this returns true, so an upload that later fails still
        // waits a full 30 minutes. Example: 1,200,000 ms since the last request is below
        // 1,800,000, so the call returns false.
        long lastRequestStatTime = SharePreferencesUtils.getLastRequestStatTime(context);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestStatTime < 30 * 60 * 1000) {
            return false;
        }
        SharePreferencesUtils.setLastRequestStatTime(context, currentTime);
        return true;
    }

    /**
     * Synchronized on the class, so concurrent callers run one upload at a time.
     */
    public static synchronized void uploadStats(Context context) {
        if (!shouldRequestStats(context)) {
            return;
        }
        if (!com.didi.speechsynthesizer.net.NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        uploadStatsSince(context, currentTime);
    }

    private static boolean uploadStatsSince(Context context, long currentTime) {
        long lastTime = SharePreferencesUtils.getLastUploadStatTime(context);
        StatsDatabase database = StatsDatabase.getInstance(context);
        boolean result;
        Cursor cursor;
        // The database lock is held only for the init check and the query; the cursor is read
        // after the lock is released.
        synchronized (database) {
            if (database.isInitFailed()) {
                return false;
            }
            cursor = database.queryRecords(lastTime, currentTime);
        }
        boolean isSuccessful = false;
        try {
            if (cursor != null) {
                // The cursor serves only as a check that data exists: an empty range returns false
                // without posting.
                if ((cursor.getCount() < 1) || !cursor.moveToNext()) {
                    return isSuccessful;
                }
                JSONArray reports = new JSONArray();
                // Walks back from currentTime one day (86,400,000 ms) per step, from i = 0 to
                // dayNum inclusive; with dayNum 2, reports are built for the days of currentTime,
                // one day earlier and two days earlier.
                int dayNum = TimeUtils.getDays(lastTime, currentTime);
                if (dayNum < 360) {
                    for (int i = 0; i <= dayNum; i++) {
                        String day = TimeUtils.sdfDate.format(new Date(currentTime - 24 * 3600 * 1000L * i));
                        JSONObject subDayReport = buildDailyReport(context, database, day);
                        // Days with no records yield an empty object and are left out of the
                        // array.
                        if (subDayReport != null && subDayReport.length() > 0) {
                            reports.put(subDayReport);
                        }
                    }
                    if (postReport(context, reports.toString())) {
                        synchronized (database) {
                            // initFailed is checked again under the lock before any rows are
                            // deleted.
                            if (!database.isInitFailed()) {
                                // Deletes everything up to currentTime inclusive; records inserted
                                // after it stay for the next upload.
                                database.deleteBefore(currentTime);
                                SharePreferencesUtils.setLastUploadStatTime(context, currentTime);
                                SpeechLogger.logD("updateTime===" + currentTime);
                            } else {
                                return isSuccessful;
                            }
                        }
                        isSuccessful = true;
                    }
                } else {
                    // A gap of 360 or more days posts nothing: rows up to lastTime are deleted,
                    // the upload time is set to now and the call reports success.
                    result = true;
                    database.deleteBefore(lastTime);
                    SharePreferencesUtils.setLastUploadStatTime(context, currentTime);
                    return result;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            isSuccessful = false;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccessful = false;
        } finally {
            // Runs on every path, including the early returns, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSuccessful;
    }

    /**
     * 拼装服务器出给的数据模版
     */
    private static JSONObject buildDailyReport(Context context,
                                               StatsDatabase database,
                                               String day) {
        // Defaults used when the model config cannot supply language and speaker.
        String speech_language = "zh";
        String speaker = "weltetor";
        try {
            // Falls back to "zh" and "weltetor" if the model config is missing or not valid JSON.
            JSONObject jsonObject = new JSONObject(SynthesizerInfo.getModelPath());
            speech_language = jsonObject.getString("language");
            speaker = jsonObject.getString("speaker");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject report = new JSONObject();
        Cursor errorCursor = null;
        // With no records for the day this returns an empty object, which the caller drops.
        int totalPv = database.countByDay(day);
        if (totalPv > 0) {
            try {
                JSONArray voiceNameArray = new JSONArray();
                JSONObject voiceNameObj = new JSONObject();
                // The config language goes under key "speaker" here, and the config speaker goes
                // under "speech" below; counts are stored as strings.
                voiceNameObj.putOpt("speaker", speech_language);
                voiceNameObj.putOpt("pv", "" + totalPv);
                voiceNameArray.put(voiceNameObj);
                report.put("voiceName", voiceNameArray);

                JSONArray languageArray = new JSONArray();
                JSONObject languageTag = new JSONObject();
                languageTag.putOpt("speech", speaker);
                languageTag.putOpt("pv", "" + totalPv);
                languageArray.put(languageTag);
                report.put("language", languageArray);

                JSONArray errorsArray = new JSONArray();
                int errorPv = 0;
                int errorCode = 1;
                // Error codes 1 through 5 are queried in turn; each code with rows adds one entry
                // holding its row count and texts, and errorPv sums those counts.
                while (errorCode < 6) {
                    // Closes the previous code's cursor before the next query replaces it; the
                    // finally block closes the last one.
                    if (errorCursor != null) {
                        errorCursor.close();
                    }
                    errorCursor = database.queryErrors("" + errorCode, day);
                    JSONArray textArray = new JSONArray();
                    // moveToNext moves to the first row, so the do-while reads every row starting
                    // with that one.
                    if (errorCursor != null && errorCursor.moveToNext()) {
                        errorPv += errorCursor.getCount();
                        JSONObject errorObj = new JSONObject();
                        do {
                            String text = errorCursor.getString(errorCursor.getColumnIndex("text"));
                            textArray.put(text);
                        } while (errorCursor.moveToNext());
                        errorObj.put("errorCode", "" + errorCode);
                        errorObj.put("pv", "" + errorCursor.getCount());
                        errorObj.put("text", textArray);
                        errorsArray.put(errorObj);
                    }
                    errorCode++;
                }
                report.put("errorNum", "" + errorPv);
                report.put("appName", context.getPackageName());
                report.put("pv", "" + totalPv);
                report.put("uuid", SynthesizerInfo.getPlatformInfo(context));
                report.put("date", day);
                report.put("error", errorsArray);
                report.put("versionCode", "2.0.14.6");
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (errorCursor != null) {
                    errorCursor.close();
                }
            }
        }

        return report;
    }

    /**
     * https请求发送数据至服务器
     */
    private static boolean postReport(Context context, String records) {
        com.didi.speechsynthesizer.net.SpeechHttpClient httpClient =
                new com.didi.speechsynthesizer.net.SpeechHttpClient(context);
        boolean result = false;
        HttpResponse httpResponse;
        HttpPost httpPost = new HttpPost("https://report.example/ttsrec");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setEntity(buildRequestEntity(records));
        try {
            httpResponse = httpClient.execute(httpPost);
            // Success needs both HTTP 200 and a JSON body whose err_no reads as "0"; any other
            // status, an empty body or a parse failure leaves the result false.
            if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String entity = EntityUtils.toString(httpResponse.getEntity(),
                        "utf-8");
                if (!TextUtils.isEmpty(entity)) {
                    try {
                        JSONObject jsonObject = new JSONObject(entity);
                        if ("0".equals(jsonObject.optString("err_no"))) {
                            result = true;
                            SpeechLogger.logD("entity:" + entity);
                        }
                    } catch (JSONException e) {
                        SpeechLogger.logE("parse:" + e.toString());
                    } catch (Exception e) {
                        SpeechLogger.logE("parse:" + e.toString());
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The client is released whether the request succeeds or throws.
            httpClient.release();
        }

        return result;
    }

    /**
     * 模版参数
     */
    private static UrlEncodedFormEntity buildRequestEntity(String records) {
        UrlEncodedFormEntity requestEntity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        SpeechLogger.logD("records===" + records);
        // The whole JSON array travels as the single form field "record", URL-encoded as UTF-8.
        params.add(new BasicNameValuePair("record", records));
        try {
            requestEntity = new UrlEncodedFormEntity(params, "utf-8");
            requestEntity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return requestEntity;
    }
}
