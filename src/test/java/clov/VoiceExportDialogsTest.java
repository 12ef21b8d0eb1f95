package clov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.renbetor.studio.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice export dialogs: the edit dialog renames an exported voice in its folder, the folder
 * dialog hands on a free folder name; both refuse names that are taken, too long or not plain.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceExportDialogsTest {
    private Activity activity;
    private final List<String> confirmed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileUtils.deleteRecursively(VoiceRecordManager.getInstance().voiceDir);
    }

    private static File put(String path, byte[] data) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static String type(android.app.Dialog dialog, String text) {
        EditText edit = dialog.findViewById(R.id.et_name);
        edit.setText(text);
        return edit.getText().toString();
    }

    private String toast(int res) {
        return activity.getString(res);
    }

    private VoiceExportEditDialog editDialog(WechatVoiceItem item) {
        VoiceExportEditDialog dialog = new VoiceExportEditDialog(activity);
        dialog.setVoiceItem(item);
        dialog.setListener(() -> confirmed.add(item.filePath));
        dialog.show();
        return dialog;
    }

    @Test
    public void editRenamesTheExportedVoiceInItsFolder() throws Exception {
        File old = put(VoiceRecordManager.getInstance().voiceDir + "Mum/msg_a.mp3", new byte[]{5, 6});
        WechatVoiceItem item = new WechatVoiceItem(1);
        item.filePath = old.getPath();
        VoiceExportEditDialog dialog = editDialog(item);
        assertFalse("nothing typed yet", dialog.findViewById(R.id.tv_ok).isEnabled());

        type(dialog, " 生日_1 ");
        assertEquals("the space is refused", "", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        type(dialog, "生日_1");
        dialog.findViewById(R.id.tv_ok).performClick();

        File renamed = new File(old.getParent(), "生日_1.mp3");
        assertArrayEquals(new byte[]{5, 6}, Files.readAllBytes(renamed.toPath()));
        assertFalse(old.exists());
        assertEquals("生日_1.mp3", item.title);
        assertEquals(renamed.getPath(), confirmed.get(0));
        assertEquals(toast(R.string.string_wechat_voice_export_edit_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editRefusesNamesThatAreNotPlainTooLongOrTaken() throws Exception {
        File old = put(VoiceRecordManager.getInstance().voiceDir + "Mum/msg_a.mp3", new byte[]{1});
        put(old.getParent() + "/Taken.mp3", new byte[]{2});
        WechatVoiceItem item = new WechatVoiceItem(1);
        item.filePath = old.getPath();
        VoiceExportEditDialog dialog = editDialog(item);

        assertEquals("ab", type(dialog, "ab"));
        assertEquals("ab", type(dialog, "ab/c"));
        assertEquals(toast(R.string.string_wechat_voice_export_edit_error), ShadowToast.getTextOfLatestToast());
        String twenty = "语音语音语音语音语音语音语音语音语音语音";
        assertEquals("40 GB2312 bytes fit", twenty, type(dialog, twenty));
        assertEquals("41 do not", twenty, type(dialog, twenty + "a"));

        type(dialog, "Taken");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(toast(R.string.string_wechat_voice_export_edit_have), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(old.exists());
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(old.getParent(), "Taken.mp3").toPath()));
        assertEquals(new ArrayList<>(), confirmed);

        // a voice deleted meanwhile is reported, and the dialog closes
        old.delete();
        type(dialog, "Gone");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(toast(R.string.string_wechat_voice_export_edit_no_have), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(old.getParent(), "Gone.mp3").exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderNameMustBeFreeAsFolderOrMergedFolderExceptWhenRenamingAFriend() throws Exception {
        String voiceDir = VoiceRecordManager.getInstance().voiceDir;
        new File(voiceDir + "Trip==").mkdirs();
        new File(voiceDir + "Mum").mkdirs();
        VoiceExportFolderDialog dialog = new VoiceExportFolderDialog(activity);
        dialog.setCurrentFolder(activity.getString(R.string.string_wechat_voice_export_folder_title));
        dialog.setListener(confirmed::add);
        dialog.show();

        String fifteen = "语音语音语音语音语音语音语音语";
        assertEquals("30 GB2312 bytes fit", fifteen, type(dialog, fifteen));
        assertEquals("31 do not", fifteen, type(dialog, fifteen + "a"));
        for (String taken : new String[]{"Trip", "Mum"}) {
            type(dialog, taken);
            dialog.findViewById(R.id.tv_ok).performClick();
            assertEquals(toast(R.string.string_wechat_voice_export_folder_have), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(new ArrayList<>(), confirmed);
        type(dialog, "Holiday");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());

        VoiceExportFolderDialog rename = new VoiceExportFolderDialog(activity);
        rename.setCurrentFolder(activity.getString(R.string.string_wechat_voice_edit_name_title));
        rename.setListener(confirmed::add);
        rename.show();
        type(rename, "Mum");
        rename.findViewById(R.id.tv_ok).performClick();
        assertEquals("[Holiday, Mum]", confirmed.toString());
        assertFalse("the dialog creates no folder", new File(voiceDir + "Holiday").exists());
    }
}
