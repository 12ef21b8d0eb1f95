package clov;

import com.notification.scene.WeatherNotifier;
import com.scanengine.clean.files.ui.listitem.FileListItem;

/**
 * Keeps the latest image scan and puts its figures into the discovery stats that the image
 * notification reads (all images, and those taken by the camera).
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
        for (FileListItem item : result.files) {
            if (item.path != null && item.path.contains("/DCIM/Camera/")) {
                camera++;
            }
        }
        WeatherNotifier.DiscoveryStats.imageSize = result.totalSize;
        WeatherNotifier.DiscoveryStats.imageCount = result.files.size();
        WeatherNotifier.DiscoveryStats.cameraImageCount = camera;
    }
}
