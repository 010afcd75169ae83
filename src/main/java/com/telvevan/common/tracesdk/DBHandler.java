package com.telvevan.common.tracesdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trace SDK's local store: each collected record (sensor description, sensor frames, Google
 * fused fix) is kept as its protobuf bytes with its type and insert time until it is uploaded.
 */
public class DBHandler extends SQLiteOpenHelper {
    static final String DB_NAME = "trace_sdk.db";
    static final String TABLE = "trace_data";
    /**
     * Written into each row's type column; renumbering these mislabels rows already saved.
     */
    static final int TYPE_SENSOR_DES = 1;
    static final int TYPE_SENSOR_DATA = 2;
    static final int TYPE_GOOGLE_FLP = 3;

    private static DBHandler sInstance;

    public static synchronized DBHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHandler(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHandler(Context context) {
        // onUpgrade is empty, so raising this version alters no table.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, ts INTEGER, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses the same instance lock as deleteInvaildData, so an insert and a delete made through
     * this object never overlap.
     */
    private synchronized void insert(int type, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        // The insert time, not the time the record was taken; deleteInvaildData filters on this
        // value.
        values.put("ts", System.currentTimeMillis());
        values.put("data", data);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void insertSensorDesData(byte[] data) {
        insert(TYPE_SENSOR_DES, data);
    }

    public void insertSensorData(byte[] data) {
        insert(TYPE_SENSOR_DATA, data);
    }

    public void insertGoogleFLPData(byte[] data) {
        insert(TYPE_GOOGLE_FLP, data);
    }

    /** Deletes the sensor frames stored between the two times (ms, inclusive). */
    public synchronized void deleteInvaildData(long from, long to) {
        // Only sensor frames are removed; other types in the range stay. Example: from 1000 to
        // 2000 removes a row with ts 2000 but not one with ts 2001.
        getWritableDatabase().delete(TABLE, "type = ? AND ts >= ? AND ts <= ?",
                new String[]{String.valueOf(TYPE_SENSOR_DATA), String.valueOf(from), String.valueOf(to)});
    }
}
