package clov;

import androidx.room.RoomDatabase;

/**
 * The `abnormal` table's DAO over the antivirus database.
 */
public final class AbnormalDao_Impl implements AbnormalDao {
    private final RoomDatabase __db;

    public AbnormalDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
