package ppp.mmg.internal.filemanager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ppp.mmg.internal.api.PluginFileManager;

/**
 * Part files shipped in the app's assets under "parts/", named by part key with ".apk". prepare
 * copies them to private storage, where they can be read as files; the app is expected to ship
 * the folder, and its lack is reported as an error.
 */
public class AssetsPluginFileManager implements PluginFileManager {
    static final String ASSETS_DIR = "parts";
    private static final String TAG = "spmg.assets";

    private final Context context;
    private final File dir;

    public AssetsPluginFileManager(Context context) {
        this.context = context.getApplicationContext();
        this.dir = new File(this.context.getFilesDir(), ASSETS_DIR);
    }

    @Override
    public void prepare() {
        String[] names;
        try {
            names = context.getAssets().list(ASSETS_DIR);
        } catch (IOException e) {
            names = null;
        }
        if (names == null || names.length == 0) {
            onLack();
            return;
        }
        dir.mkdirs();
        for (String name : names) {
            File target = new File(dir, name);
            try (InputStream in = context.getAssets().open(ASSETS_DIR + "/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot copy part " + name, e);
                target.delete();
            }
        }
    }

    /**
     * Called when the app ships no parts.
     */
    protected void onLack() {
        Log.e(TAG, "no plugin parts in assets/" + ASSETS_DIR);
    }

    @Override
    public File getPartFile(String partKey) {
        File file = new File(dir, partKey + ".apk");
        return file.isFile() ? file : null;
    }
}
