/*
 * STAND-IN for the antivirus cloud verdict service's client, which can't be had: every check ends
 * in onError, so the items go on to the local engine unchanged.
 */
package clov;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;

import java.io.IOException;
import java.util.List;

/**
 * The cloud lookup stage.
 */
public class CloudChecker {

    public void check(Context context, List<AvInfo> items, CloudCallback callback) {
        callback.onStart();
        callback.onError(new IOException("no cloud verdict service"));
    }
}
