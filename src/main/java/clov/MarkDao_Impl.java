package clov;

import androidx.room.RoomDatabase;

/**
 * The `mark` table's DAO over the antivirus database.
 */
public final class MarkDao_Impl implements MarkDao {
    private final RoomDatabase __db;

    public MarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
