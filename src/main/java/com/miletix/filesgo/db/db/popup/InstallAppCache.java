package com.miletix.filesgo.db.db.popup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import clov.AppContextHolder2;

/**
 * Labels of the installed apps, kept in a small database so that the uninstall popup can still
 * name an app after it is gone. The home screen refreshes the whole list.
 */
public class InstallAppCache extends SQLiteOpenHelper {

    private static final String TABLE = "install_app";
    private static InstallAppCache instance;

    private InstallAppCache(Context context) {
        super(context, "popup_install_app.db", null, 1);
    }

    public static synchronized InstallAppCache getInstance() {
        if (instance == null) {
            instance = new InstallAppCache(AppContextHolder2.getContext().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, app_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insert(InstallApp... apps) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (InstallApp app : apps) {
                ContentValues values = new ContentValues();
                values.put("package_name", app.packageName);
                values.put("app_name", app.appName);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored label of the package, or null when it is not known. */
    public String queryAppName(String packageName) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"app_name"},
                "package_name = ?", new String[]{packageName}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
