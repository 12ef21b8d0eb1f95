package clov;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * The threats the user chose to ignore, in the antivirus database's ignores table; matched by
 * package and signature, else by hash.
 */
public class IgnoreStore {

    public List<AvInfo> loadAll() {
        return AvInfoStore.database().getHistoryDao().getAll();
    }

    public void add(AvInfo info) {
        info.ignored = true;
        AvInfoStore.database().getHistoryDao().insert(info);
    }

    public boolean isIgnored(AvInfo info) {
        for (AvInfo i : loadAll()) {
            if (!StringUtil.isEmpty(info.packageName) && !StringUtil.isEmpty(info.signature)) {
                if (info.packageName.equalsIgnoreCase(i.packageName) && info.signature.equalsIgnoreCase(i.signature)) {
                    return true;
                }
            } else if (!StringUtil.isEmpty(info.hash) && info.hash.equalsIgnoreCase(i.hash)) {
                return true;
            }
        }
        return false;
    }
}
