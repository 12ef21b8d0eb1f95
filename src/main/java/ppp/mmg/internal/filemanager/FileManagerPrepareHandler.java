package ppp.mmg.internal.filemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ppp.mmg.internal.api.PluginFileManager;

/**
 * Prepares the part files on its looper and reports once the first preparation is done.
 * Requests that arrive while one is queued are merged into it.
 */
public class FileManagerPrepareHandler extends Handler {
    private static final int MSG_PREPARE = 1;

    public interface OnPrepared {
        void onPrepared();
    }

    private final PluginFileManager fileManager;
    private final OnPrepared onPrepared;
    private boolean prepared;

    public FileManagerPrepareHandler(PluginFileManager fileManager, OnPrepared onPrepared, Looper looper) {
        super(looper);
        this.fileManager = fileManager;
        this.onPrepared = onPrepared;
    }

    public void maybePrepare() {
        if (!hasMessages(MSG_PREPARE)) {
            sendEmptyMessage(MSG_PREPARE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PREPARE) {
            fileManager.prepare();
            if (!prepared) {
                prepared = true;
                onPrepared.onPrepared();
            }
        }
    }
}
