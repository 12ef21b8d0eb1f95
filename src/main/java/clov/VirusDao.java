package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Access to the antivirus database's `virus` table: the threats the last scan found.
 */
public interface VirusDao {
    List<AvInfo> getAll();

    void deleteAll();

    void insertAll(List<AvInfo> items);
}
