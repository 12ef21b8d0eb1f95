package clov;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the files of list items and tells the media store which paths are gone.
 */
public class FileOperationHelper {
    private static final List<String> changedPaths = new ArrayList<>();

    /** Deletes each item's file (a folder with its content) and returns the bytes freed. */
    public static long deleteFiles(Context context, List<FileListItem> items) {
        long freed = 0;
        for (FileListItem item : items) {
            if (item == null || item.path == null) {
                continue;
            }
            if (FileUtils.deleteRecursively(item.path)) {
                freed += item.size;
                synchronized (changedPaths) {
                    changedPaths.add(item.path);
                }
            }
        }
        return freed;
    }

    /** Has the media scanner drop the deleted paths from the media store. */
    public static void notifyFilesChanged(Context context) {
        String[] paths;
        synchronized (changedPaths) {
            paths = changedPaths.toArray(new String[0]);
            changedPaths.clear();
        }
        if (paths.length > 0) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
        }
    }
}
