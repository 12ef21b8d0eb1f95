package com.miletix.filesgo.ui.appclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import clov.FileRecordManager;
import clov.FileSizeFormatter;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.renbetor.studio.cleaner.R;
import com.rubbish.scanner.base.RubbishCleanScanActivityTest;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The WhatsApp cleaner over the app result the home screen hands on: it shows the junk, cleans the
 * cache files from storage and leaves the user's media.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCleanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FileListItem file(String path, int bytes) throws Exception {
        File f = new File(app.getFilesDir(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        FileListItem item = new FileListItem();
        item.path = f.getAbsolutePath();
        item.name = f.getName();
        item.size = bytes;
        return item;
    }

    private FileListItem group(int type, FileListItem... files) {
        FileListItem group = new FileListItem();
        group.type = type;
        group.children = new java.util.ArrayList<>(java.util.Arrays.asList(files));
        for (FileListItem f : files) {
            group.size += f.size;
        }
        return group;
    }

    @Test
    public void cleaningWhatsAppJunkDeletesTheCacheFilesAndKeepsTheImages() throws Exception {
        FileListItem cache1 = file("WhatsApp/.Shared/a.tmp", 3000);
        FileListItem cache2 = file("WhatsApp/.cache/b.tmp", 5000);
        FileListItem photo = file("WhatsApp/Media/WhatsApp Images/c.jpg", 7000);
        FileRecordManager.ScanResult result = new FileRecordManager.ScanResult();
        result.category = FileRecordManager.WHATSAPP;
        result.items.add(group(1, cache1, cache2));
        result.items.add(group(131, photo));
        FileRecordManager.getInstance().setScanResult(result);

        Activity screen = AppRunner.launch(new Intent(app, AppCleanActivity.class));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_clean_title_whatsapp)));
        String junk = app.getString(R.string.app_clean_clean_junk, FileSizeFormatter.formatSize(8000));
        assertTrue(texts.toString(), texts.contains(junk));

        screen.findViewById(R.id.tv_app_clean_all).performClick();

        assertFalse(new File(cache1.path).exists());
        assertFalse(new File(cache2.path).exists());
        assertTrue(new File(photo.path).exists());
        Intent next = AppRunner.nextStarted();
        assertEquals(ResultCommonTransitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(303, next.getIntExtra("RESULT_TYPE", 0));
        assertEquals(FileSizeFormatter.formatSize(8000), next.getStringExtra("commontransition_bottomtitle_text"));
        assertFalse(next.getBooleanExtra("FORM_WEIXIN_PAGE", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWhatsAppReminderOpensTheScannedWhatsAppFiles() throws Exception {
        RubbishCleanScanActivityTest.put("WhatsApp/Media/WhatsApp Images/c.jpg", 7000);
        RubbishCleanScanActivityTest.homeScan(FileRecordManager.WHATSAPP);
        FileRecordManager.getInstance().setScanResult(null);

        Activity screen = AppRunner.launch(new Intent(app, AppCleanActivity.class).putExtra("key_notification", "key_app_clean_whatsapp"));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_clean_title_whatsapp)));
        assertTrue(texts.toString(), texts.contains(FileSizeFormatter.formatSize(7000)));
    }

    @Test
    public void withoutAnAppResultTheCleanerClosesAtOnce() {
        FileRecordManager.getInstance().setScanResult(null);
        Activity screen = Robolectric.buildActivity(AppCleanActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(AppRunner.nextStarted());
    }
}
