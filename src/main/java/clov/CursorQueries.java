/*
 * Builds and runs SQLite queries: queryIn turns a value array into an IN clause with one bound
 * parameter per value, rawQuery returns null for a null database, and getColumnString reads a
 * column by name.
 */
package clov;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库查询操作类
 */
public class CursorQueries {

    /**
     * Null values are dropped before the placeholders are counted: {"a", null, "b"} gives "in
     * (?,?)" bound to a and b. A null or empty array gives "in ()". Table and column are appended
     * as given.
     */
    public static Cursor queryIn(SQLiteDatabase db, String table, String column, String[] values) {
        // 值通过参数绑定传入，避免拼接到语句中
        List<String> args = new ArrayList<String>();
        if (values != null) {
            for (String value : values) {
                if (value != null) {
                    args.add(value);
                }
            }
        }
        StringBuilder inValues = new StringBuilder();
        for (int i = 0; i < args.size(); i++) {
            if (i > 0) {
                inValues.append(",");
            }
            inValues.append("?");
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select * from ").append(table).append(" where ")
                .append(column).append(" in (").append(inValues).append(") ;");
        return rawQuery(db, sqlBuilder.toString(), args.toArray(new String[0]));
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[]
            values) {
        // A null database gives a null cursor, so callers must check the result before use.
        return db == null ? null : db.rawQuery(sql, values);
    }

    public static String getColumnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column returns null instead of throwing.
        return index >= 0 ? cursor.getString(index) : null;
    }
}
