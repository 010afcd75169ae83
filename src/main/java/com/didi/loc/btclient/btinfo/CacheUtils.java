/*
 * Keeps one recorder record in the app-private preference file "bt_client_pref" and reads it back.
 * The device id is scrambled by encrypt before it is saved and restored by decrypt when read. A
 * separate have-recorder flag lives in the same file but is written, read and cleared on its own,
 * so clearCache leaves it in place. Each write uses apply, which commits in the background; reads
 * made right after it still see the new values.
 */
package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.loc.btclient.btinfo.RecoderInfoResponse.RemoteBLEInfo;

import java.util.Random;

public class CacheUtils {

    /**
     * All keys share the one preference file. clearCache removes every record key, but not the
     * have-recorder key.
     */
    static final String PREFERENCE_NAME = "bt_client_pref";
    static final String PREFERENCE_KEY_SN = "recoder_sn";
    static final String PREFERENCE_KEY_VERSION = "recoder_app_version";
    static final String PREFERENCE_KEY_SIGN = "recoder_sign";
    static final String PREFERENCE_KEY_STATUS = "recoder_status";
    static final String PREFERENCE_KEY_MAC = "recoder_mac";
    static final String PREFERENCE_KEY_TIME = "cache_time";
    static final String PREFERENCE_KEY_HAVE_RECORDER = "recorder_have_recorder";

    static final String PREFERENCE_KEY_UID = "recoder_uid";
    static final String PREFERENCE_KEY_PLATNUM = "recoder_platnum";

    //算法：前三位移到末尾，最后追加一位随机数字
    //例如， string "abcdefgh" ==> "defghabc[randomNum]"

    public static String encrypt(String origin, Context context){
        StringBuilder outPin =  new StringBuilder();
        // Strings shorter than 4 characters are stored as they are, and decrypt passes them
        // through in the same way. A null origin throws NullPointerException here.
        if(origin.length()<4){
            return origin;
        }
        // Example: "abcd" becomes "d" + "abc" = "dabc", then a digit is appended, giving for
        // example "dabc7". The result is always one character longer than the input.
        String left = origin.substring(3);
        String right = origin.substring(0,3);
        outPin.append(left).append(right);

        // nextInt(10) yields 0 to 9, so exactly one digit is appended.
        int   randomNum = new Random().nextInt(10);

        if(randomNum >= 10){
            randomNum =  randomNum - 10;
        }
        outPin.append(randomNum);

        return outPin.toString();
    }

    public static String decrypt(Context context,String encrypt){
        // Reverses encrypt by dropping the trailing digit and moving the last three characters to
        // the front. Example: "dabc7" loses the "7" to give "dabc", "abc" is cut from the end,
        // leaving "d", and inserting it at the front gives "abcd". Inputs shorter than 4
        // characters come back unchanged.
        int len = encrypt.length();
        if(len < 4){
            return encrypt;
        }

        StringBuilder outPin =  new StringBuilder(encrypt);
        outPin.deleteCharAt(len -1);

        String right = outPin.substring(outPin.length()-3, outPin.length());
        outPin.delete(outPin.length() - 3, outPin.length());

        outPin.insert(0, right);

        return outPin.toString();
    }

    public static void saveRecorderInfo(Context context, RemoteBLEInfo data){
        // A null record writes nothing. The cache time is set to the moment of saving, not to any
        // time carried in data.
        if(data != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            preferences.edit()
                    .putString(PREFERENCE_KEY_SN, encrypt(data.deviceId, context))
                    .putString(PREFERENCE_KEY_SIGN, data.sign)
                    .putString(PREFERENCE_KEY_VERSION, data.version)
                    .putInt(PREFERENCE_KEY_STATUS, data.status)
                    .putString(PREFERENCE_KEY_UID, data.driverId)
                    .putString(PREFERENCE_KEY_PLATNUM, data.driverPlatNum)
                    .putLong(PREFERENCE_KEY_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    public static void saveRecorderExtraInfo(Context context, boolean haveRecorder){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt(PREFERENCE_KEY_HAVE_RECORDER, haveRecorder ? 1 : 0)
                .apply();
    }

    public static int haveRecorder(Context context){
        // Returns -1 for a null context or an unset flag, otherwise 1 or 0.
        if (context == null) {
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        if(preferences == null){
            return -1;
        }

        return preferences.getInt(PREFERENCE_KEY_HAVE_RECORDER, -1);

    }

    public static RemoteBLEInfo getRecorderInfo(Context context){
        // Callers get an empty RemoteBLEInfo, not null, when nothing is cached.
        RemoteBLEInfo data = new RemoteBLEInfo();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        if(preferences == null){
            return data;
        }

        String sn = preferences.getString(PREFERENCE_KEY_SN, "");
        String version = preferences.getString(PREFERENCE_KEY_VERSION, "");
        String sign = preferences.getString(PREFERENCE_KEY_SIGN, "");
        int status = preferences.getInt(PREFERENCE_KEY_STATUS, -1);
        String driverId = preferences.getString(PREFERENCE_KEY_UID, "");
        String driverPlatNum = preferences.getString(PREFERENCE_KEY_PLATNUM, "");
        // Status and cache time fall back to -1, and the strings fall back to "", when their keys
        // are missing.
        long cacheTime = preferences.getLong(PREFERENCE_KEY_TIME, -1);

        // The stored id gates the whole record: if it is empty, no field is copied. A record saved
        // with an empty deviceId is stored as "" (encrypt returns it unchanged), so it reads back
        // as if nothing were cached.
        if(!TextUtils.isEmpty(sn)){
            sn = decrypt(context, sn);
            data.deviceId = sn;
            data.sign = sign;
            data.version = version;
            data.status = status;
            data.driverId = driverId;
            data.driverPlatNum = driverPlatNum;
            data.cacheTime = cacheTime;
        }

        return data;
    }

    public static void clearCache(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Removes only the record keys, so haveRecorder keeps its value.
        preferences.edit()
                .remove(PREFERENCE_KEY_SN)
                .remove(PREFERENCE_KEY_VERSION)
                .remove(PREFERENCE_KEY_SIGN)
                .remove(PREFERENCE_KEY_STATUS)
                .remove(PREFERENCE_KEY_UID)
                .remove(PREFERENCE_KEY_PLATNUM)
                .remove(PREFERENCE_KEY_TIME)
                .apply();
    }

    public static void clearExtraInfo(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit()
                .remove(PREFERENCE_KEY_HAVE_RECORDER)
                .apply();
    }
}
