package com.miletix.filesgo.ui.appclean;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import clov.VoiceRecordManager;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** An exported voice folder: Share and Delete work on the checked files. */
@RunWith(RobolectricTestRunner.class)
public class WechatVoiceExportDetailActivityTest {

    private static List<View> fileRows(Activity page) {
        List<View> rows = WechatVoiceGroupDetailActivityTest.withId(WechatVoiceGroupDetailActivityTest.laidOut(page), R.id.rl_root, new ArrayList<>());
        rows.removeIf(row -> row.findViewById(R.id.ll_chat) == null);
        return rows;
    }

    @Test
    public void afterADeleteShareAndDeleteWaitForANewTick() throws Exception {
        File folder = new File(VoiceRecordManager.getInstance().voiceDir, "Holiday");
        folder.mkdirs();
        // exported copies keep WeChat's names: msg_ + second, hour, minute, month, day, year + the talker's key
        for (String name : new String[]{"msg_301425061521AAAAAAAbcdefghijklmnop.mp3", "msg_311425061521AAAAAAAbcdefghijklmnop.mp3"}) {
            Files.write(new File(folder, name).toPath(), new byte[300]);
        }
        // as the export list opens an unlocked folder
        Activity page = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WechatVoiceExportDetailActivity.class)
                .putExtra("path", folder.getPath()).putExtra("title", "Holiday"));
        View share = page.findViewById(R.id.tv_share);
        View delete = page.findViewById(R.id.tv_delete);
        waitFor(() -> fileRows(page).size() == 2);
        fileRows(page).get(0).performClick();
        assertTrue(share.isEnabled() && delete.isEnabled());

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_ok).performClick();
        assertEquals(1, folder.list().length);
        assertFalse("nothing is ticked", share.isEnabled() || delete.isEnabled());
        View left = fileRows(page).get(0);
        left.performClick();
        assertTrue(share.isEnabled());
        left.performClick();
        assertFalse(share.isEnabled() || delete.isEnabled());
    }
}
