/*
 * Stores and reads download state through SpeechDBHelper. For each url, insertData saves a map of
 * thread id to position. update changes one thread's position, getByUrl reads the positions back
 * into a map, and delete removes them. getVersion returns the highest stored file version, or -1
 * when there is none. Each method opens a new helper and writable database and closes the database
 * before returning. The writes run inside a transaction, so if an exception escapes before
 * setTransactionSuccessful, endTransaction rolls the work back. A single instance is reached
 * through getInstance.
 */
package com.weltetor.speech.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SpeechDBUtils {

    private SpeechDBUtils(){}

    /**
     * DBHolder is initialised on the first getInstance call, and JVM class initialisation creates
     * INSTANCE only once.
     */
    public static SpeechDBUtils getInstance() {
        return DBHolder.INSTANCE;
    }

    static final class DBHolder {
        static SpeechDBUtils INSTANCE = new SpeechDBUtils();
    }

    /**
     * @param map {ThreadID,downloadPosition}
     */
    public void insertData(Context context,String url, Map<Integer, Integer> map) {
        // Adds one row per map entry and does not remove rows already stored for url, so calling
        // twice for the same url leaves duplicate thread rows. An empty map commits nothing.
        SQLiteDatabase sqLiteDatabase = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues is reused, and each put overwrites the same three keys, so every
            // insert sees only the current entry.
            ContentValues contentValues = new ContentValues();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                contentValues.put("url", url);
                contentValues.put("thread_id", entry.getKey());
                contentValues.put("downloaded_size", entry.getValue());
                sqLiteDatabase.insert(SpeechDBHelper.THREAD_TAB_NAME, "", contentValues);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Changes downloaded_size only for the row matching both url and threadId, and returns the
     * number of rows changed. For example, update(ctx, "u", 2, 4096) returns 1 when a row for u
     * and thread 2 exists, and 0 when it does not, since no row is inserted.
     */
    public int update(Context context, String url, int threadId, long pos) {
        SQLiteDatabase sqLiteDatabase = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("downloaded_size", pos);
            int i = sqLiteDatabase.update(SpeechDBHelper.THREAD_TAB_NAME, values, "url = ? AND " +
                    "thread_id = ?", new String[]{url, String.valueOf(threadId)});
            sqLiteDatabase.setTransactionSuccessful();
            // The finally block still commits and closes the database before the count reaches the
            // caller.
            return i;
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Removes every down_thread row for url inside a transaction. A url with no rows leaves the
     * table unchanged.
     */
    public void delete(Context context, String url) {
        SQLiteDatabase sqLiteDatabase = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.delete(SpeechDBHelper.THREAD_TAB_NAME, "url = ?", new String[]{url});
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Returns an empty map, never null, when url has no rows. If two rows share a thread_id, the
     * later row read replaces the earlier one in the map. Both columns are read with getInt.
     */
    public Map<Integer, Integer> getByUrl(Context context, String url) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        SQLiteDatabase sqLiteDatabase = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(SpeechDBHelper.THREAD_TAB_NAME, null, "url = ?", new String[]{url},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop over rows.
                int thread_id = cursor.getColumnIndex("thread_id");
                int downloaded_size = cursor.getColumnIndex("downloaded_size");
                do {
                    map.put(cursor.getInt(thread_id), cursor.getInt(downloaded_size));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return map;
    }

    /**
     * Rows are sorted ascending by version, so moveToLast lands on the highest. For example,
     * versions 3, 7 and 5 give 7, and an empty table leaves -1.
     */
    public int getVersion(Context context) {
        SQLiteDatabase db = SpeechDBHelper.getOpenHelper(context).getWritableDatabase();
        Cursor cursor = db.query(SpeechDBHelper.FILE_TAB_NAME, new String[]{"version"}, null, null, null,
                null, "version");
        int version = -1;
        if (null != cursor) {
            if (cursor.moveToLast()) {
                version = cursor.getInt(cursor.getColumnIndex("version"));
            }
        }
        db.close();
        return version;
    }
}
