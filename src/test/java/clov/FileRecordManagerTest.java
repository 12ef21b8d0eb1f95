package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The home scan: files on the shared storage sorted into the categories the home cards show. */
@RunWith(RobolectricTestRunner.class)
public class FileRecordManagerTest {
    private final Map<Integer, FileRecordManager.ScanResult> results = new HashMap<>();
    private boolean finished;
    private final FileRecordManager.ScanListener listener = new FileRecordManager.ScanListener() {
        @Override
        public void onProgress(String msg, int progress, long size) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }

        @Override
        public void onResult(FileRecordManager.ScanResult result) {
            results.put(result.category, result);
        }
    };

    @After
    public void tearDown() {
        FileRecordManager.getInstance().removeListener(listener);
    }

    private static File put(String path, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    private void scan() throws Exception {
        FileRecordManager manager = FileRecordManager.getInstance();
        manager.addListener(listener);
        manager.scan();
        for (int i = 0; i < 500 && !finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("scan finished", finished);
    }

    private long total(int category) {
        return results.get(category).totalSize;
    }

    @Test
    public void scanSortsStorageIntoHomeCardCategories() throws Exception {
        put("DCIM/Camera/a.jpg", "12345");
        put("Pictures/b.png", "123");
        put("Pictures/funny.gif", "1234567");
        put("Movies/clip.mp4", "1234567890");
        put("Music/song.mp3", "12");
        put("Download/report.pdf", "1234");
        put("Download/app.apk", "123456");
        put("DCIM/.thumbnails/hidden.jpg", "123456789");
        put("empty.jpg", "");
        File big = new File(Environment.getExternalStorageDirectory(), "Movies/long.mkv");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(10L * 1024 * 1024);
        }
        scan();
        // hidden folders and empty files are left out
        assertEquals(8, total(FileRecordManager.IMAGE));
        assertEquals(7, total(FileRecordManager.MEMES));
        assertEquals(10 + 10L * 1024 * 1024, total(FileRecordManager.VIDEO));
        assertEquals(2, total(FileRecordManager.AUDIO));
        assertEquals(4, total(FileRecordManager.DOCUMENT));
        assertEquals(6, total(FileRecordManager.APK));
        // a file in Download counts for its kind and for the downloads card; 10 MB makes it large
        assertEquals(10, total(FileRecordManager.DOWNLOAD));
        assertEquals(2, results.get(FileRecordManager.DOWNLOAD).files.size());
        assertEquals(10L * 1024 * 1024, total(FileRecordManager.LARGE));
        assertEquals(0, total(FileRecordManager.WECHAT));
    }

    @Test
    public void appFilesAreGroupedByKindForTheAppCleaners() throws Exception {
        put("tencent/MicroMsg/abc/voice2/1.amr", "123");
        put("tencent/MicroMsg/abc/voice2/2.amr", "45");
        put("tencent/MicroMsg/abc/image2/p.jpg", "6789");
        put("WhatsApp/Media/WhatsApp Voice Notes/n.opus", "12345");
        scan();
        FileRecordManager.ScanResult wechat = results.get(FileRecordManager.WECHAT);
        assertEquals(9, wechat.totalSize);
        assertEquals(3, wechat.files.size());
        assertEquals(2, wechat.items.size());
        FileListItem voice = wechat.items.get(0).type == 144 ? wechat.items.get(0) : wechat.items.get(1);
        assertEquals(144, voice.type);
        assertEquals(2, voice.children.size());
        assertEquals(5, voice.size);
        assertEquals(132, results.get(FileRecordManager.WHATSAPP).items.get(0).type);
        // app files are not counted again in the general cards
        assertEquals(0, total(FileRecordManager.IMAGE));
        assertEquals(0, total(FileRecordManager.AUDIO));
    }

    @Test
    public void duplicatePairIsFoundAndRemovingACopyUpdatesTheResults() throws Exception {
        File first = put("DCIM/photo.jpg", "same bytes");
        first.setLastModified(1600000000000L);
        put("Pictures/copy of photo.jpg", "same bytes").setLastModified(1600000000000L);
        put("Pictures/other.jpg", "diff bytes");
        scan();
        FileRecordManager manager = FileRecordManager.getInstance();
        manager.collectDuplicates();
        FileRecordManager.ScanResult dup = manager.getDuplicateResult();
        assertEquals(1, dup.items.size());
        assertEquals(2, dup.items.get(0).children.size());
        // the set's row shows its files' date
        assertEquals(1600000000000L, dup.items.get(0).modifiedTime);
        assertEquals(10, dup.size);
        assertEquals(20, dup.totalSize);

        FileListItem copy = null;
        for (FileListItem f : results.get(FileRecordManager.IMAGE).files) {
            if (f.path.equals(first.getAbsolutePath())) {
                copy = f;
            }
        }
        FileOperationHelper.deleteFiles(RuntimeEnvironment.getApplication(), Collections.singletonList(copy));
        assertFalse(first.exists());
        manager.removeFiles(Collections.singletonList(copy));
        // the image card loses the file; a set left with one copy is no longer a duplicate
        assertEquals(20, results.get(FileRecordManager.IMAGE).totalSize);
        assertEquals(2, results.get(FileRecordManager.IMAGE).files.size());
        dup = manager.getDuplicateResult();
        assertEquals(0, dup.items.size());
        assertEquals(0, dup.size);
        assertEquals(0, dup.totalSize);
        manager.collectDuplicates();
        assertEquals(0, manager.getDuplicateResult().items.size());
    }

    @Test
    public void removingAWholeSetOrKindGroupLeavesTheOthersCounted() throws Exception {
        put("DCIM/a.jpg", "ten bytes!");
        put("Pictures/a copy.jpg", "ten bytes!");
        put("DCIM/b.jpg", "sixsix");
        put("Pictures/b copy.jpg", "sixsix");
        put("tencent/MicroMsg/abc/voice2/1.amr", "123");
        put("tencent/MicroMsg/abc/voice2/2.amr", "45");
        put("tencent/MicroMsg/abc/image2/p.jpg", "6789");
        scan();
        FileRecordManager manager = FileRecordManager.getInstance();
        manager.collectDuplicates();
        FileRecordManager.ScanResult dup = manager.getDuplicateResult();
        assertEquals(2, dup.items.size());
        FileListItem tenBytes = dup.items.get(0).size == 10 ? dup.items.get(0) : dup.items.get(1);
        manager.removeFiles(new ArrayList<>(tenBytes.children));
        // the other set still holds one extra copy of 6 bytes
        assertEquals(1, dup.items.size());
        assertEquals(6, dup.size);
        assertEquals(12, dup.totalSize);

        FileRecordManager.ScanResult wechat = results.get(FileRecordManager.WECHAT);
        FileListItem voice = wechat.items.get(0).type == 144 ? wechat.items.get(0) : wechat.items.get(1);
        manager.removeFiles(new ArrayList<>(voice.children));
        // the emptied voice group leaves; the image group stays
        assertEquals(1, wechat.items.size());
        assertEquals(4, wechat.items.get(0).size);
        assertEquals(4, wechat.totalSize);
    }
}
