/*
 * Owns the SQLite database that persists strategy orders, one row per ad order with its position
 * id, echelon level and slot, under the column names StrategyRecordMapper writes and reads. The
 * helper is a lazily created singleton bound to the application context, and StrategyRepository
 * opens its writable database through it.
 */
package clov;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB帮助类
 */

public class AdStrategyDbHelper extends SQLiteOpenHelper {
    // order 表常量
    public static final String TABLE_NAME = "ad_l_a_o_t";
    public static final String COL_ID = "id";
    public static final String COL_POSITION_ID = "adPositionId";
    public static final String COL_NETWORK_ID = "networkId";
    public static final String COL_ECHELON_LEVEL = "echelonLevel";
    public static final String COL_INDEX_IN_ECHELON = "indexInEchelon";
    public static final String COL_EXPIRED_TIME = "expiredTime";
    public static final String COL_SOURCE_TYPE = "sourceType";
    public static final String COL_CLASS_DATA = "classData";
    public static final String COL_CLASS_NAME = "className";
    public static final String COL_AD_TYPE = "adType";
    public static final String COL_WEIGHT = "weight";

    private static String databaseSuffix = "";
    private static volatile AdStrategyDbHelper instance;

    private AdStrategyDbHelper(Context context) {
        // Database version 1. Changing this number makes onUpgrade or onDowngrade run, and both
        // rebuild the table.
        super(context, "AD_L_A_S", null, 1);
    }

    public static AdStrategyDbHelper getInstance(Context aContext) {
        if (instance == null) {
            synchronized (AdStrategyDbHelper.class) {
                if (instance == null) {
                    instance = new AdStrategyDbHelper(aContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is dropped before it is created, so a call from onUpgrade or onDowngrade
        // leaves an empty table and all stored plans are gone. Any exception from either statement
        // is caught and ignored.
        try {
            // 创建广告表
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            // id auto-increments, adPositionId is required, and weight defaults to 0 when a row
            // omits it.
            StringBuilder orderTableSb = new StringBuilder("CREATE TABLE if not exists ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(COL_POSITION_ID).append(" TEXT NOT NULL,")
                    .append(COL_NETWORK_ID).append(" TEXT,")
                    .append(COL_ECHELON_LEVEL).append(" INTEGER,")
                    .append(COL_INDEX_IN_ECHELON).append(" INTEGER,")
                    .append(COL_EXPIRED_TIME).append(" INTEGER,")
                    .append(COL_SOURCE_TYPE).append(" TEXT,")
                    .append(COL_CLASS_DATA).append(" TEXT,")
                    .append(COL_CLASS_NAME).append(" TEXT,")
                    .append(COL_AD_TYPE).append(" TEXT,")
                    .append(COL_WEIGHT).append(" INTEGER DEFAULT 0")
                    .append(")");
            db.execSQL(orderTableSb.toString());
        } catch (Exception e) {

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change reuses onCreate, which drops the old table instead of migrating its
        // rows.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
