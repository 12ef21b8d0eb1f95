package clov;

import com.dranetix.av.lib.bean.UpdateInfo;

/**
 * Answer of AvDbManager.checkDbVersion.
 */
public interface DbUpdateListener {
    void onSuccess(UpdateInfo info);

    /**
     * -1: the server has nothing newer than the installed database; -2: the server holds no
     * database.
     */
    void onError(int error);

    void onFinish();
}
