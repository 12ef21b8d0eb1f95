package clov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.miletix.filesgo.ui.preview.PreviewPagerAdapter;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The file preview pages that PreviewPagerAdapter makes for FilePreviewActivity's pager: an archive lists
 * its entries, an unreadable one or an unknown file shows its details and opens elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentsTest {
    private static FileListItem item(String name, byte[] data) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        FileListItem item = new FileListItem();
        item.name = name;
        item.path = file.getPath();
        item.size = data.length;
        return item;
    }

    private static byte[] zip(String... names) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Opens the preview at the given file as the cleaner lists do, and returns its page's view. */
    private static View page(Class<?> kind, int position, FileListItem... items) throws Exception {
        // FilePreviewActivity itself cannot start here (see the report), so the pager is hosted
        // as it hosts it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.file_preview_recycler);
        activity.setContentView(pager);
        pager.setAdapter(new PreviewPagerAdapter(activity.getSupportFragmentManager(), new ArrayList<BaseListItem>(Arrays.asList(items)), activity));
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(position);
        View view = null;
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(fragment)) {
                    view = fragment.getView();
                }
            }
            ListView entries = view == null ? null : view.findViewById(R.id.zip_item_pv);
            if (view != null && (entries == null || entries.getAdapter() != null
                    || view.findViewById(R.id.fail_view).getVisibility() == View.VISIBLE)) {
                break;
            }
        }
        return view;
    }

    private static List<String> entries(View page) {
        ListView list = page.findViewById(R.id.zip_item_pv);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    @Test
    public void anArchiveIsPreviewedAsTheListOfItsEntries() throws Exception {
        View page = page(ZipPreviewFragment.class, 0, item("photos.zip", zip("a.jpg", "trip/b.jpg")), item("note.bin", new byte[3]));
        assertEquals(Arrays.asList("a.jpg", "trip/b.jpg"), entries(page));
        assertEquals(View.GONE, page.findViewById(R.id.fail_view).getVisibility());
    }

    @Test
    public void anUnreadableArchiveShowsItsDetailsInstead() throws Exception {
        View page = page(ZipPreviewFragment.class, 0, item("broken.zip", new byte[]{1, 2, 3, 4}));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fail_view).getVisibility());
        assertEquals(new ArrayList<String>(), entries(page));
        assertEquals("broken.zip", ((TextView) page.findViewById(R.id.unknown_name)).getText().toString());
    }

    @Test
    public void anUnknownFileShowsItsDetailsAndOpensInAnotherApp() throws Exception {
        FileListItem unknown = item("note.bin", new byte[3]);
        View page = page(UnknownPreviewFragment.class, 1, item("photos.zip", zip("a.jpg")), unknown);
        assertEquals("note.bin", ((TextView) page.findViewById(R.id.unknown_name)).getText().toString());
        assertEquals(FileSizeFormatter.formatSize(3), ((TextView) page.findViewById(R.id.unknown_size)).getText().toString());
        page.findViewById(R.id.unknown_btn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/octet-stream", opened.getType());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", opened.getData().getAuthority());
        assertEquals("note.bin", opened.getData().getLastPathSegment());
    }

    @Test
    public void eachKindOfFileGetsItsOwnPage() throws Exception {
        List<BaseListItem> items = new ArrayList<>();
        for (String name : new String[]{"clip.mp4", "song.mp3", "photos.zip", "app.apk", "note.bin"}) {
            FileListItem file = new FileListItem();
            file.name = name;
            file.path = "/sdcard/" + name;
            items.add(file);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(host.getSupportFragmentManager(), items, host);
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            kinds.add(adapter.getItem(i).getClass());
        }
        assertEquals(Arrays.asList(VideoPreviewFragment.class, AudioPreviewFragment.class, ZipPreviewFragment.class,
                UnknownFilePreviewFragment.class, UnknownPreviewFragment.class), kinds);
    }
}
