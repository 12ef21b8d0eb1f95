package clov;

import androidx.room.RoomDatabase;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * The `ignores` table's DAO; rows map as in the `virus` table.
 */
public final class IgnoreDao_Impl implements IgnoreDao {
    private final RoomDatabase __db;

    public IgnoreDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<AvInfo> getAll() {
        return VirusDao_Impl.queryAll(__db, "ignores");
    }

    @Override
    public void insert(AvInfo item) {
        __db.beginTransaction();
        try {
            VirusDao_Impl.insert(__db, "ignores", item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
