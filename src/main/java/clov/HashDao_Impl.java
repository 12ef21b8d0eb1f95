package clov;

import androidx.room.RoomDatabase;

/**
 * The `hash` table's DAO over the antivirus database.
 */
public final class HashDao_Impl implements HashDao {
    private final RoomDatabase __db;

    public HashDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
