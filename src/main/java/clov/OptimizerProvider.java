package clov;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class OptimizerProvider extends ContentProvider {
    public static final String authority = ("com.taskmanager_" + AppState.channel);

    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    public static final Uri baseUri = Uri.parse("content://" + authority + "/optimizer");
    private SQLiteOpenHelper dbHelper;

    static {
        uriMatcher.addURI(authority, "optimizer", 0);
        uriMatcher.addURI(authority, "optimizer/#", 1);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new OptimizerDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return dbHelper.getReadableDatabase().query(OptimizerDbHelper.TABLE_NAME, strArr, str, strArr2, null, null, str2);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        long insert = dbHelper.getWritableDatabase().insert(OptimizerDbHelper.TABLE_NAME, null, contentValues);
        if (insert > 0) {
            return ContentUris.withAppendedId(baseUri, insert);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return dbHelper.getWritableDatabase().update(OptimizerDbHelper.TABLE_NAME, contentValues, str, strArr);
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return dbHelper.getWritableDatabase().delete(OptimizerDbHelper.TABLE_NAME, str, strArr);
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == 0) {
            return "vnd.android.cursor.dir/vnd.opti";
        }
        if (match != 1) {
            return null;
        }
        return "vnd.android.cursor.item/vnd.opti";
    }
}
