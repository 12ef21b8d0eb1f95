package clov;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;

import java.io.IOException;
import java.util.List;

/**
 * The cloud lookup stage. The app has no cloud verdict service, so every check ends in onError
 * and the items go on to the local engine unchanged.
 */
public class CloudChecker {

    public void check(Context context, List<AvInfo> items, CloudCallback callback) {
        callback.onStart();
        callback.onError(new IOException("no cloud verdict service"));
    }
}
