package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Access to the antivirus database's `ignores` table: the threats the user chose to ignore.
 */
public interface IgnoreDao {
    List<AvInfo> getAll();

    void insert(AvInfo item);
}
