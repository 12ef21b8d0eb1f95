package clov;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Orders file lists for display: largest first, newer first among equal sizes. */
public class FileListUtils {

    public static void sort(List<FileListItem> items) {
        Collections.sort(items, new Comparator<FileListItem>() {
            @Override
            public int compare(FileListItem a, FileListItem b) {
                if (a.size != b.size) {
                    return a.size > b.size ? -1 : 1;
                }
                return Long.compare(b.modifiedTime, a.modifiedTime);
            }
        });
    }
}
