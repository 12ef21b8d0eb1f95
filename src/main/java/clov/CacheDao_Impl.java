package clov;

import androidx.room.RoomDatabase;

/**
 * The `cache` table's DAO over the antivirus database.
 */
public final class CacheDao_Impl implements CacheDao {
    private final RoomDatabase __db;

    public CacheDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
