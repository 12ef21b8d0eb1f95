package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivityTest;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.notification.scene.AppSceneIntentProvider;
import com.notification.scene.WeatherNotifier;
import com.renbetor.studio.cleaner.R;
import com.rubbish.scanner.base.RubbishCleanScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the storage scan fills the cards, each card shows its category's size, and a
 * click on a card opens its cleaner with the card's scan result.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        // the home tab stops listening to the shared scanner when its screen goes
        controller.destroy();
    }

    private static void put(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private static RecyclerView cards(FragmentActivity activity) throws Exception {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        RecyclerView cards = activity.findViewById(R.id.rlv);
        for (int i = 0; i < 300 && cards.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 5000);
        return cards;
    }

    private static List<Integer> types(RecyclerView cards) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            types.add(cards.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void scanFillsTheCardsAndACardClickOpensItsCleaner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put("DCIM/Camera/a.jpg", 3000);
        put("Pictures/b.png", 2000);
        put("Download/report.pdf", 5000);
        put("Movies/clip.mp4", 7000);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        RecyclerView cards = cards(activity);
        // video 3, image 4, downloads 7, documents 8, in card type order
        assertEquals("[3, 4, 7, 8]", types(cards).toString());
        View imageCard = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.image_clean),
                ((TextView) imageCard.findViewById(R.id.home_bottom_list_item_title)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.home_bottom_img_subtitle), FileSizeFormatter.formatSize(5000)),
                ((TextView) imageCard.findViewById(R.id.home_bottom_list_item_subtitle)).getText().toString());

        imageCard.findViewById(R.id.root).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageCleanerActivity.class.getName(), opened.getComponent().getClassName());
        FileRecordManager.ScanResult handed = FileRecordManager.getInstance().getScanResult();
        assertEquals(FileRecordManager.IMAGE, handed.category);
        assertEquals(2, handed.files.size());

        cards.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.root).performClick();
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DocCleanerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(FileRecordManager.DOCUMENT, FileRecordManager.getInstance().getScanResult().category);
    }

    @Test
    public void scanArmsTheVideoReminderWhichOpensTheScannedVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put("DCIM/Camera/a.jpg", 3000);
        put("Download/report.pdf", 5000);
        put("Movies/clip.mp4", 7000);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        cards(controller.get());
        // the image card was the last one opened
        FileRecordManager.getInstance().setScanResult(FileRecordManager.getInstance().getResult(FileRecordManager.IMAGE));

        WeatherNotifier.SceneNotifications.showVideoDiscovery(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(8011).contentIntent).getSavedIntent();
        Activity cleaner = AppRunner.launch(tap.getParcelableExtra("notification_intent_key"));
        assertEquals(VideoCleanerActivity.class, cleaner.getClass());
        assertNotNull(ImageCleanerActivityTest.row(cleaner, "clip.mp4"));
    }

    @Test
    public void cameraReminderTappedInANewProcessOpensHomeWhoseScanOpensTheImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put("DCIM/Camera/a.jpg", 3000);
        // a new process holds no scan result
        ReflectionHelpers.setStaticField(FileRecordManager.class, "instance", null);
        Activity cleaner = AppRunner.launch(new AppSceneIntentProvider(app).createFeatureIntent("key_discovery_camera_image"));
        assertTrue(cleaner.isFinishing());
        Intent home = AppRunner.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        controller = Robolectric.buildActivity(FragmentActivity.class, home).setup();
        cards(controller.get());
        Intent images = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(ImageCleanerActivity.class.getName(), images.getComponent().getClassName());
        assertNotNull(ImageCleanerActivityTest.row(AppRunner.launch(images), "a.jpg"));
    }

    @Test
    public void withoutStoragePermissionNoScanRunsAndNoCardShows() throws Exception {
        put("DCIM/Camera/a.jpg", 3000);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        RecyclerView cards = cards(activity);
        assertNotNull(cards);
        assertEquals(new ArrayList<Integer>(), types(cards));
        assertSame(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void junkEntryShowsOnTheScreenAndOpensTheJunkScan() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        View clean = activity.findViewById(R.id.top_rubbish_clean);
        Rect onScreen = new Rect();
        assertTrue(clean.isShown() && clean.getGlobalVisibleRect(onScreen) && onScreen.height() == clean.getHeight()
                && clean.getHeight() > 0);
        clean.performClick();
        assertEquals(RubbishCleanScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTopPagesShowAgainAfterADetachAndReattach() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        HomeFragment home = HomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = activity.findViewById(R.id.home_content2_view_pager);
        assertNotNull("the new pager has an adapter", pages.getAdapter());
        assertTrue(pages.getAdapter().getCount() >= 1);
    }
}
