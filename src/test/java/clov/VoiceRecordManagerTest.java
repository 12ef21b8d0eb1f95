package clov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.appclean.WechatVoiceExportPayActivity;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WeChat voice export engine: exported folders listed (and locked while unpaid), decoded
 * voices copied and merged into the export folder with the progress dialog counting, WeChat file
 * names read as dates, and the stand-in codec's failure leaving nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordManagerTest {
    private final VoiceRecordManager manager = VoiceRecordManager.getInstance();
    private final List<Object> posted = new ArrayList<>();
    // WeChat names a voice msg_ + second, hour, minute, month, day, year + the talker's key
    private static final String VOICE = "msg_301425061521abcdefghijklmnopqrst.amr";

    @Subscribe
    public void onSaved(VoiceRecordManager.VoiceSavedEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onDecoded(WechatVoiceItem item) {
        posted.add(item);
    }

    @Before
    public void setUp() {
        // the singleton keeps the first test's folders; start each test from empty ones
        FileUtils.deleteRecursively(manager.voiceDir);
        FileUtils.deleteRecursively(manager.voiceTempDir);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        manager.release();
    }

    private static File put(String path, byte[] data) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void audio(String path, byte[] samples) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat("audio/mpeg", 16000, 1), samples);
    }

    /** A voice already decoded to the temp folder, as playing it in the list leaves it. */
    private WechatVoiceItem decoded(String name, byte[] mp3, String tag, String range) throws Exception {
        WechatVoiceItem item = new WechatVoiceItem(1);
        item.item = new FileListItem();
        item.item.name = name;
        item.item.path = "/sdcard/tencent/MicroMsg/voice2/" + name;
        item.filePath = put(manager.voiceTempDir + name.replace(".amr", ".mp3"), mp3).getPath();
        item.size = mp3.length;
        item.tag = tag;
        item.displayName = range;
        return item;
    }

    @Test
    public void exportedFoldersAreListedNewestFirstAndLockedUntilPaid() throws Exception {
        put(manager.voiceDir + "Mum/a.mp3", new byte[3]);
        put(manager.voiceDir + "Mum/b.mp3", new byte[3]).getParentFile().setLastModified(1_600_000_000_000L);
        put(manager.voiceDir + "Trip==/Trip1-2.mp3", new byte[3]).getParentFile().setLastModified(1_700_000_000_000L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VoiceExportFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trip", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1条", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("2条", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_count)).getText().toString());

        first.findViewById(R.id.rl_root).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WechatVoiceExportPayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trip==", opened.getStringExtra("title"));
        assertEquals(new File(manager.voiceDir, "Trip==").getPath(), opened.getStringExtra("path"));

        // a paid right (set here, by the test) unlocks every folder
        RuntimeEnvironment.getApplication().getSharedPreferences("vip_right", Context.MODE_PRIVATE).edit()
                .putInt("has", 1).putLong("end_time", System.currentTimeMillis() + 86_400_000L).commit();
        List<BaseListItem> paid = manager.listVoiceFiles();
        assertFalse(((VoiceExportItem) paid.get(0)).locked);
        assertFalse(((VoiceExportItem) paid.get(1)).locked);
    }

    @Test
    public void exportingDecodedVoicesCopiesThemAndTheProgressDialogMergesThePieces() throws Exception {
        byte[] one = {1, 2, 3};
        byte[] two = {4, 5};
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceExportProgressDialog dialog = new VoiceExportProgressDialog(activity);
        final List<String> finished = new ArrayList<>();
        dialog.setListener(finished::add);
        dialog.setTotal(2);
        dialog.setMergeMode(true);
        dialog.show();

        String dir = manager.voiceDir + "Trip==/";
        audio(dir + "msg_a.mp3", one);
        audio(dir + "msg_b.mp3", two);
        manager.save(decoded("msg_a.amr", one, "Trip==", "1-2"));
        manager.save(decoded("msg_b.amr", two, "Trip==", "1-2"));
        assertArrayEquals(one, Files.readAllBytes(new File(dir + "msg_a.mp3").toPath()));
        assertTrue("the decoded copy stays", new File(manager.voiceTempDir + "msg_a.mp3").exists());
        assertEquals(2, posted.size());

        for (int i = 0; i < 300 && finished.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Arrays.asList("Trip=="), finished);
        // both pieces' samples, back to back (Robolectric's extractor moves the buffer's position,
        // a device's does not, so only the length is checked here)
        assertEquals(5, new File(dir + "Trip==1-2.mp3").length());
        assertEquals("the pieces are gone", 1, new File(dir).list().length);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFileAlreadyInTheExportFolderIsOnlyAnnounced() throws Exception {
        WechatVoiceItem item = decoded("msg_c.amr", new byte[]{9}, "Mum", "");
        String inPlace = put(manager.voiceDir + "Mum/msg_c.mp3", new byte[]{7}).getPath();
        item.filePath = inPlace;
        manager.save(item);
        assertEquals(1, posted.size());
        assertEquals(inPlace, item.filePath);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(inPlace).toPath()));
    }

    @Test
    public void mergingStopsAtAPieceWithoutSoundAndKeepsNoOutput() throws Exception {
        String a = put(manager.voiceDir + "x/a.mp3", new byte[]{1}).getPath();
        String b = put(manager.voiceDir + "x/b.mp3", new byte[]{2}).getPath();
        audio(a, new byte[]{1});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(b), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{2});
        try {
            VoiceRecordManager.mergeAudio(Arrays.asList(a, b), manager.voiceDir + "x/all.mp3", true);
            fail("a piece without an audio track cannot be merged");
        } catch (java.io.IOException expected) {
            assertTrue(new File(a).exists());
            assertTrue(new File(b).exists());
        }
    }

    @Test
    public void theStandInCodecFailsSoADecodeOrAnUndecodedSaveWritesAndPostsNothing() throws Exception {
        WechatVoiceItem item = new WechatVoiceItem(1);
        item.item = new FileListItem();
        item.item.name = VOICE;
        item.item.path = put(RuntimeEnvironment.getApplication().getCacheDir() + "/wx/" + VOICE, new byte[]{1}).getPath();
        item.tag = "Mum";
        manager.decode(item);
        manager.save(item);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "decode-thread".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        idle();
        assertEquals(new ArrayList<>(), posted);
        assertEquals(null, item.filePath);
        assertFalse(new File(manager.voiceDir + "Mum/" + VOICE.replace(".amr", ".mp3")).exists());
        assertFalse(new File(manager.voiceTempDir + VOICE.replace(".amr", ".mp3")).exists());
    }

    @Test
    public void weChatVoiceNamesGiveTheMessageTimeAndTheTalkerKey() throws Exception {
        put(manager.voiceDir + "in/" + VOICE, new byte[4]);
        put(manager.voiceDir + "in/short.amr", new byte[2]);
        List<FileListItem> files = manager.listFilesIn(manager.voiceDir + "in");
        assertEquals(2, files.size());
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-06-15 14:25:30").getTime();
        for (FileListItem file : files) {
            assertEquals(file.name, VOICE.equals(file.name) ? expected : 0L, file.modifiedTime);
        }
        assertEquals("abcdefg", VoiceRecordManager.extractDatePart("/sdcard/voice2/" + VOICE));
        assertEquals(null, VoiceRecordManager.extractDatePart("/sdcard/voice2/short.amr"));
    }
}
