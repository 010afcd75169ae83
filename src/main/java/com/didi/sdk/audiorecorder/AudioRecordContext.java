/*
 * Holds the settings the audio recorder reads. It is a chained builder whose setters each return
 * this. Values that belong together are set together: phone with token, orders with business ID,
 * cache directory with slice length and Bluetooth flag, and logger with debug flag. Only the
 * application context is fixed at construction; every other value can be replaced later and none
 * is checked.
 */
package com.didi.sdk.audiorecorder;

import android.content.Context;

/**
 * What the host hands the recorder: the app, the user and order the recording belongs to, where
 * slices go, how long a slice lasts (seconds) and where detected sensitive words are uploaded.
 */
public class AudioRecordContext {

    /** A host logger that replaces the recorder's own log. */
    public interface Logger {
        void log(String msg);
    }

    /**
     * Taken from the application context, so holding it does not keep an Activity alive.
     */
    private final Context mAppContext;
    private String mUserPhone;
    private String mUserToken;
    private String mOrderIds;
    private String mBusinessId;
    private String mLanguage;
    private String mAudioCacheDir;
    /**
     * Slice length in seconds; stays 60 until setAudio replaces it. Zero or negative values are
     * stored as given.
     */
    private int mAudioSegmentDuration = 60;
    private boolean mBluetoothRecordEnable;
    private String mSensitiveWordsUploadUrl;
    private Logger mLogger;
    private boolean mDebugable;

    public AudioRecordContext(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    /**
     * Phone and token are always replaced as a pair, so passing null for one clears it.
     */
    public AudioRecordContext setUser(String phone, String token) {
        mUserPhone = phone;
        mUserToken = token;
        return this;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getOrderIds() {
        return mOrderIds;
    }

    /**
     * The order IDs are one string, stored as given with the business ID.
     */
    public AudioRecordContext setOrder(String orderIds, String businessId) {
        mOrderIds = orderIds;
        mBusinessId = businessId;
        return this;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public AudioRecordContext setLanguage(String language) {
        mLanguage = language;
        return this;
    }

    public String getAudioCacheDir() {
        return mAudioCacheDir;
    }

    public int getAudioSegmentDuration() {
        return mAudioSegmentDuration;
    }

    /**
     * All three values are overwritten together. A caller changing only the cache directory must
     * pass the slice length again, or the default of 60 is lost.
     */
    public AudioRecordContext setAudio(String cacheDir, int segmentSeconds, boolean bluetoothRecord) {
        mAudioCacheDir = cacheDir;
        mAudioSegmentDuration = segmentSeconds;
        mBluetoothRecordEnable = bluetoothRecord;
        return this;
    }

    public boolean isBluetoothRecordEnable() {
        return mBluetoothRecordEnable;
    }

    public String getSensitiveWordsUploadUrl() {
        return mSensitiveWordsUploadUrl;
    }

    public AudioRecordContext setSensitiveWordsUploadUrl(String url) {
        mSensitiveWordsUploadUrl = url;
        return this;
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * The debug flag travels with the logger, so setting a logger also decides debugable.
     */
    public AudioRecordContext setLogger(Logger logger, boolean debugable) {
        mLogger = logger;
        mDebugable = debugable;
        return this;
    }

    public boolean debugable() {
        return mDebugable;
    }
}
