package clov;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OptimizerDbHelper extends SQLiteOpenHelper {

    public static final String _EXTRA = "_extra";
    public static final String _ID = "_id";
    public static final String _PKG = "_pkg";
    public static final String _TYPE = "_type";
    public static final String TABLE_NAME = "bwlist";

    public OptimizerDbHelper(Context context) {
        super(context, "optimizer", (SQLiteDatabase.CursorFactory) null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + _PKG + " TEXT," + _EXTRA + " TEXT," + _TYPE + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
