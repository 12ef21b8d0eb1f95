package ppp.mmg.internal.filemanager;

import android.content.Context;

/**
 * Assets parts for an app that may ship none: their lack is not an error.
 */
public class LenientAssetsPluginFileManager extends AssetsPluginFileManager {

    public LenientAssetsPluginFileManager(Context context) {
        super(context);
    }

    @Override
    protected void onLack() {
        // Shipping no parts is allowed here.
    }
}
