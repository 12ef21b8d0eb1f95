package clov;

import android.content.Context;

import java.io.File;

/**
 * Where the cloud config keeps the files it caches: the app's cache directory.
 */
public class CacheFileLocator {

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
