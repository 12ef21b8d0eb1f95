package clov;

import androidx.room.RoomDatabase;

/**
 * The `upload` table's DAO over the antivirus database.
 */
public final class UploadDao_Impl implements UploadDao {
    private final RoomDatabase __db;

    public UploadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
