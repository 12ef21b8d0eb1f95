package com.miletix.filesgo.ui.appclean;

import static com.rubbish.scanner.base.RubbishCleanScanActivityTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import clov.ConfirmPaidHolder;
import clov.FileSizeFormatter;
import clov.VipManager;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The pay page an export opens without VIP: it sums up the export and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WechatVoiceExportPayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open() throws Exception {
        File dir = put("YuYin/friend/1.mp3", 3000).getParentFile();
        put("YuYin/friend/2.mp3", 2000);
        Intent intent = new Intent(app, WechatVoiceExportPayActivity.class)
                .putExtra("path", dir.getAbsolutePath()).putExtra("title", "friend");
        return AppRunner.launch(intent);
    }

    @Test
    public void payPageSumsUpTheExportAndWithoutWeChatPayOpensNoExport() throws Exception {
        Activity page = open();
        assertTrue(((TextView) page.findViewById(R.id.tv_msg)).getText().toString().contains("2"));
        assertTrue(((TextView) page.findViewById(R.id.tv_size)).getText().toString().contains(FileSizeFormatter.format(5000)));

        page.findViewById(R.id.pay_accept).performClick();
        AppRunner.settle();
        assertEquals(app.getString(R.string.not_support_wx_pay), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertFalse(VipManager.getInstance().hasRight());
    }

    @Test
    public void aPayResultWithoutConfirmationShowsTheErrorAndOpensNoExport() throws Exception {
        Activity page = open();
        EventBus.getDefault().post(new ConfirmPaidHolder(null));
        AppRunner.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the error dialog's retry asks for the goods again; it never opens the export
        dialog.findViewById(R.id.common_dialog_confirm).performClick();
        AppRunner.settle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
