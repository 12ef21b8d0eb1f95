package clov;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.LocalizedText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The `virus` table's DAO. The same row mapping serves the `ignores` table, which has the same
 * columns.
 */
public final class VirusDao_Impl implements VirusDao {
    private final RoomDatabase __db;

    public VirusDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<AvInfo> getAll() {
        return queryAll(__db, "virus");
    }

    @Override
    public void deleteAll() {
        SupportSQLiteStatement stmt = __db.compileStatement("DELETE FROM virus");
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<AvInfo> items) {
        __db.beginTransaction();
        try {
            for (AvInfo item : items) {
                insert(__db, "virus", item);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    static void insert(RoomDatabase db, String table, AvInfo i) {
        SupportSQLiteStatement stmt = db.compileStatement("INSERT INTO `" + table + "` (`package_file_tag`,`file_hash`,"
                + "`file_type`,`file_path`,`file_size`,`package_name`,`package_signature`,`sample_name`,`version_code`,"
                + "`system_app`,`installed`,`install_time`,`update_time`,`virus_name`,`danger_level`,`virus_act`,"
                + "`engine`,`status`,`show_priority`,`virus_marked_error`,`virus_handled`,`virus_scan_time`,`en_desc`,"
                + "`cn_desc`) VALUES (?,?,?,?,?,?,?,?,0,0,?,0,0,?,?,?,'avl',?,?,0,?,?,?,?)");
        bind(stmt, 1, TextUtils.isEmpty(i.packageName) ? i.path : i.packageName);
        bind(stmt, 2, i.hash == null ? "" : i.hash);
        stmt.bindLong(3, i.sourceType);
        bind(stmt, 4, i.path);
        stmt.bindLong(5, i.path == null ? 0 : new File(i.path).length());
        bind(stmt, 6, i.packageName);
        bind(stmt, 7, i.signature);
        bind(stmt, 8, i.appName);
        stmt.bindLong(9, i.sourceType == AvInfo.SOURCE_PACKAGE ? 1 : 0);
        bind(stmt, 10, i.virusName);
        stmt.bindLong(11, i.riskLevel);
        bind(stmt, 12, i.behaviors == null ? null : TextUtils.join(",", i.behaviors));
        stmt.bindLong(13, i.cloudResult);
        stmt.bindLong(14, i.riskType);
        stmt.bindLong(15, i.ignored ? 1 : 0);
        stmt.bindLong(16, System.currentTimeMillis());
        bind(stmt, 17, i.description == null ? null : i.description.get("en"));
        bind(stmt, 18, i.description == null ? null : i.description.get("zh_cn"));
        stmt.executeInsert();
    }

    private static void bind(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    static List<AvInfo> queryAll(RoomDatabase db, String table) {
        List<AvInfo> items = new ArrayList<>();
        Cursor c = db.query("SELECT * FROM `" + table + "`", null);
        try {
            while (c.moveToNext()) {
                AvInfo i = new AvInfo();
                i.hash = c.getString(c.getColumnIndexOrThrow("file_hash"));
                i.sourceType = c.getInt(c.getColumnIndexOrThrow("file_type"));
                i.path = c.getString(c.getColumnIndexOrThrow("file_path"));
                i.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                i.signature = c.getString(c.getColumnIndexOrThrow("package_signature"));
                i.appName = c.getString(c.getColumnIndexOrThrow("sample_name"));
                i.virusName = c.getString(c.getColumnIndexOrThrow("virus_name"));
                i.riskLevel = c.getInt(c.getColumnIndexOrThrow("danger_level"));
                String act = c.getString(c.getColumnIndexOrThrow("virus_act"));
                i.behaviors = act == null ? null : new ArrayList<>(Arrays.asList(act.split(",")));
                i.cloudResult = c.getInt(c.getColumnIndexOrThrow("status"));
                i.riskType = c.getInt(c.getColumnIndexOrThrow("show_priority"));
                i.ignored = c.getInt(c.getColumnIndexOrThrow("virus_handled")) == 1;
                LocalizedText description = new LocalizedText();
                description.set("en", c.getString(c.getColumnIndexOrThrow("en_desc")));
                description.set("zh_cn", c.getString(c.getColumnIndexOrThrow("cn_desc")));
                i.description = description;
                items.add(i);
            }
        } finally {
            c.close();
        }
        return items;
    }
}
