/*
 * Holds a separate SQLite database that records ad usage: one row per position and session, with a
 * creation time in milliseconds and an interval that defaults to 0. Like the strategy helper, it
 * is a singleton on the application context, and AdUsageSpecification names its table for queries.
 */
package clov;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdUsageDbHelper extends SQLiteOpenHelper {
    // 广告使用表常量
    public static final String TABLE_NAME = "ad_l_u_s_t";
    public static final String COL_ID = "id";
    public static final String COL_POSITION_ID = "adPositionId";
    public static final String COL_SESSION_ID = "sessionId";
    public static final String COL_CREATED_TIME = "createdTimeInMS";
    public static final String COL_INTERVAL = "interval";

    private static String databaseSuffix = "";
    private static volatile AdUsageDbHelper instance;

    private AdUsageDbHelper(Context context) {
        // A different database file from the strategy database, at version 1.
        super(context, "AD_L_U_S", null, 1);
    }

    public static AdUsageDbHelper getInstance(Context aContext) {
        if (instance == null) {
            synchronized (AdUsageDbHelper.class) {
                if (instance == null) {
                    instance = new AdUsageDbHelper(aContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first means a version change, which onUpgrade and onDowngrade route here,
        // discards all usage rows. Errors from either statement are swallowed.
        try {
            //广告使用表
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            StringBuilder strategySb = new StringBuilder("CREATE TABLE if not exists ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(COL_POSITION_ID).append(" TEXT NOT NULL,")
                    .append(COL_SESSION_ID).append(" TEXT NOT NULL,")
                    .append(COL_CREATED_TIME).append(" INTEGER NOT NULL,")
                    .append(COL_INTERVAL).append(" INTEGER DEFAULT 0")
                    .append(")");
            db.execSQL(strategySb.toString());
        } catch (Exception e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: rows from the older schema are dropped.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
