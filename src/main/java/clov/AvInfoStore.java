package clov;

import androidx.room.Room;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.db.database.AntivirusDatabase;
import com.miletix.filesgo.App;

import java.util.List;

/**
 * The threats the last scan found, kept in the antivirus database's virus table, so that a later
 * scan reports them again while they are still present.
 */
public class AvInfoStore {

    private static AntivirusDatabase database;

    static synchronized AntivirusDatabase database() {
        if (database == null) {
            database = Room.databaseBuilder(App.app, AntivirusDatabase.class, "antivirus.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    public List<AvInfo> loadAll() {
        return database().getSettingsDao().getAll();
    }

    public void save(List<AvInfo> items) {
        VirusDao dao = database().getSettingsDao();
        dao.deleteAll();
        dao.insertAll(items);
    }
}
