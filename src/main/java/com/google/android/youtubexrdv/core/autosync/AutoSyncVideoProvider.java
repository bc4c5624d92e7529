/*
 * Keeps the auto-sync queue in a local SQLite table behind a ContentProvider. The SQLiteOpenHelper
 * creates the table the first time a readable or writable database is requested, not in onCreate.
 * query passes its arguments straight to SQLite, and insert returns CONTENT_URI with the new row
 * id appended.
 */
package com.google.android.youtubexrdv.core.autosync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The queue of videos waiting for auto-sync, a table of rows {_id, video_uri, sync_ongoing} at
 * CONTENT_URI. Rows are added and read; nothing updates or deletes them yet.
 */
public final class AutoSyncVideoProvider extends ContentProvider {
  public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.youtubexrdv.autosync/videos");
  private static final String TABLE = "videos";

  private SQLiteOpenHelper database;

  @Override
  public boolean onCreate() {
    database = new SQLiteOpenHelper(getContext(), "autosync.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        // sync_ongoing becomes 0 when an insert omits it, and video_uri must be given or the
        // insert fails.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " video_uri TEXT NOT NULL, sync_ongoing INTEGER NOT NULL DEFAULT 0)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // The uri argument is not consulted: every query reads the one table, with no grouping or
    // having clause.
    return database.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null,
        null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // insertOrThrow raises SQLException on failure; for new row id 7 the result is CONTENT_URI
    // followed by /7.
    return Uri.withAppendedPath(CONTENT_URI,
        String.valueOf(database.getWritableDatabase().insertOrThrow(TABLE, null, values)));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
