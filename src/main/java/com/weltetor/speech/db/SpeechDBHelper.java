/*
 * Creates and upgrades the SQLite database that holds saved per-thread download positions and file
 * version numbers; SpeechDBUtils opens it through getOpenHelper for each operation.
 */
package com.weltetor.speech.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the download database at schema version 2; onCreate makes the down_thread and down_file
 * tables, and onUpgrade adds down_file to a version 1 database.
 */
public final class SpeechDBHelper extends SQLiteOpenHelper {
   /**
    * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an older database is
    * opened, so each new table also needs a step there.
    */
   private static final int DB_VERSION = 2;
   private static final String DB_NAME = "didi_speech_download.db";
   final String TAG = "SpeechDBHelper--->";
   public static final String THREAD_TAB_NAME = "down_thread";
   public static final String FILE_TAB_NAME = "down_file";
   /**
    * Rows are matched by url together with thread_id, and downloaded_size holds the saved position
    * for that thread.
    */
   static final String CREATE_THREAD_TABLE = "create table down_thread(_id integer primary key autoincrement, thread_id INTEGER, start INTEGER, downloaded_size INTEGER, url TEXT)";
   /**
    * Holds file versions; SpeechDBUtils.getVersion reads the highest.
    */
   static final String CREATE_FILE_TABLE = "create table down_file(_id integer primary key autoincrement, version INTEGER)";

   /**
    * Builds a new helper on every call instead of sharing one.
    */
   public static SQLiteOpenHelper getOpenHelper(Context context) {
      return new SpeechDBHelper(context);
   }

   public SpeechDBHelper(Context context) {
      super(context, DB_NAME, (SQLiteDatabase.CursorFactory)null, DB_VERSION);
   }

   public void onCreate(SQLiteDatabase db) {
      db.execSQL(CREATE_THREAD_TABLE);
      db.execSQL(CREATE_FILE_TABLE);
      Log.d("SpeechDBHelper--->", "the db is create");
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Only a version 1 database gets the create. For example, an upgrade from 1 to 2 adds
      // down_file and keeps existing down_thread rows.
      if (oldVersion < 2) {
         db.execSQL(CREATE_FILE_TABLE);
      }
   }
}
