/*
 * Stand-in for the download SDK's record store (package com.didichuxing.download.greendao has no first-commit source): written from the app's callers.
 */
package com.didichuxing.download.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download threads' progress rows, in the SQLite database "download_engine.db", so a download
 * resumes where it broke off.
 */
public class GreenDownloadDao implements DownloadDao {

    private static final String TABLE = "download_info";
    private final SQLiteOpenHelper mHelper;

    public GreenDownloadDao(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "download_engine.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " url TEXT, start INTEGER, end INTEGER, progress INTEGER, file_size INTEGER, size INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public synchronized List<DownloadInfo> get(String url) {
        List<DownloadInfo> list = new ArrayList<>();
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url},
                null, null, "thread_id")) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.threadId = c.getInt(c.getColumnIndexOrThrow("thread_id"));
                info.url = c.getString(c.getColumnIndexOrThrow("url"));
                info.start = c.getLong(c.getColumnIndexOrThrow("start"));
                info.end = c.getLong(c.getColumnIndexOrThrow("end"));
                info.progress = c.getLong(c.getColumnIndexOrThrow("progress"));
                info.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                info.size = c.getLong(c.getColumnIndexOrThrow("size"));
                list.add(info);
            }
        }
        return list;
    }

    /** Inserts a new row, or updates the row of its id. */
    @Override
    public synchronized void update(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("thread_id", info.threadId);
        values.put("url", info.url);
        values.put("start", info.start);
        values.put("end", info.end);
        values.put("progress", info.progress);
        values.put("file_size", info.fileSize);
        values.put("size", info.size);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (info.id == null) {
            info.id = db.insert(TABLE, null, values);
        } else {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(info.id)});
        }
    }

    @Override
    public synchronized void delete(DownloadInfo info) {
        if (info.id != null) {
            mHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(info.id)});
        } else {
            mHelper.getWritableDatabase().delete(TABLE, "url = ? AND thread_id = ?",
                    new String[]{info.url, String.valueOf(info.threadId)});
        }
    }
}
