package com.bralevex.keepalive;

import android.app.Application;

/**
 * Keeps the process busy with a silent, looping MusicKeepPlayer while the keep-alive work runs.
 */
class KeepLiveStarter {
    private MusicKeepPlayer player;

    void start(Application application) {
        if (player == null) {
            player = new MusicKeepPlayer(application);
            player.prepare();
        }
    }

    void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
