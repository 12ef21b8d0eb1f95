package clov;

import android.text.format.DateUtils;

import com.notification.scene.WeatherNotifier;
import com.scanengine.clean.files.ui.listitem.FileListItem;

/**
 * Keeps the latest image scan and puts its figures into the discovery stats that the image
 * notification reads (all images, and those the camera took in the last 7 days).
 */
public class ImageResultCache {
    private static final ImageResultCache instance = new ImageResultCache();
    private FileRecordManager.ScanResult result;

    public static ImageResultCache getInstance() {
        return instance;
    }

    public void setResult(FileRecordManager.ScanResult result) {
        this.result = result;
        if (result == null) {
            return;
        }
        int camera = 0;
        long weekAgo = System.currentTimeMillis() - 7 * DateUtils.DAY_IN_MILLIS;
        for (FileListItem item : result.files) {
            if (item.path != null && item.path.contains("/DCIM/Camera/") && item.modifiedTime > weekAgo) {
                camera++;
            }
        }
        WeatherNotifier.DiscoveryStats.imageSize = result.totalSize;
        WeatherNotifier.DiscoveryStats.imageCount = result.files.size();
        WeatherNotifier.DiscoveryStats.cameraImageCount = camera;
    }
}
