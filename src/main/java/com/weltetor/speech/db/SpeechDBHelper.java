package com.weltetor.speech.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the download database at schema version 1; onCreate makes only the down_thread table.
 */
public final class SpeechDBHelper extends SQLiteOpenHelper {
   private static final int DB_VERSION = 1;
   private static final String DB_NAME = "didi_speech_download.db";
   final String TAG = "SpeechDBHelper--->";
   public static final String THREAD_TAB_NAME = "down_thread";
   public static final String FILE_TAB_NAME = "down_file";
   /**
    * Holds one row per download thread: its thread_id, its start and how much it has downloaded,
    * keyed by url.
    */
   static final String CREATE_THREAD_TABLE = "create table down_thread(_id integer primary key autoincrement, thread_id INTEGER, start INTEGER, downloaded_size INTEGER, url TEXT)";

   public static SQLiteOpenHelper getOpenHelper(Context context) {
      return new SpeechDBHelper(context);
   }

   public SpeechDBHelper(Context context) {
      super(context, DB_NAME, (SQLiteDatabase.CursorFactory)null, DB_VERSION);
   }

   /**
    * Runs once, when the database file does not yet exist; later schema changes need a higher
    * version and onUpgrade code.
    */
   public void onCreate(SQLiteDatabase db) {
      db.execSQL(CREATE_THREAD_TABLE);
      Log.d("SpeechDBHelper--->", "the db is create");
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
