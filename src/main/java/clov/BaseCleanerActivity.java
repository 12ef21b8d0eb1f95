package clov;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miletix.filesgo.ui.main.MainActivity;
import com.notification.scene.AppSceneIntentProvider;
import com.rubbish.scanner.base.CleanRecord;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Host of a file cleaner (images, downloads, documents...). The files come from the scan result a
 * home card handed to FileRecordManager.setScanResult, or, opened from a discovery notification,
 * from the last scan's result of its category; they are grouped (images by folder, other
 * files by kind), each group is one page, and the button deletes the files selected on every page.
 */
public abstract class BaseCleanerActivity extends BaseActivity implements View.OnClickListener {
    protected final LinkedHashMap<String, ListGroupItemForRubbish> selectedItems = new LinkedHashMap<>();
    protected final List<BaseCleanerFragment> fragmentList = new ArrayList<>();
    private TextView cleanButton;
    private DeleteConfirmDialog deleteDialog;
    private boolean cleaning;

    protected abstract String getTitleText();

    /** Adds one page per group, in the map's order. */
    public abstract void createFragments(HashMap<String, ListGroupItemForRubbish> selectedItems, List<BaseCleanerFragment> fragmentList);

    public boolean isImageCleaner() {
        return false;
    }

    /** Files show as grid cells, or as list rows when false. */
    public boolean isGridLayout() {
        return true;
    }

    /** After a delete: the caller's card is told that the result changed. */
    protected void onCleanFinished() {
        setResult(RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_cleaner);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getTitleText());
        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);
        int category = AppSceneIntentProvider.categoryOf(getIntent().getStringExtra("key_notification"));
        FileRecordManager.ScanResult result = category == 0 ? FileRecordManager.getInstance().getScanResult()
                : FileRecordManager.getInstance().getResult(category);
        if (result == null) {
            if (category != 0) {
                // a reminder tapped in a new process: the home screen scans again and leads on
                startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            }
            finish();
            return;
        }
        buildGroups(result.items);
        createFragments(selectedItems, fragmentList);
        final List<String> titles = new ArrayList<>(selectedItems.keySet());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        updateCleanButton();
    }

    /** Groups the files, biggest group first; a file keeps the selection it had on other screens. */
    private void buildGroups(List<FileListItem> files) {
        HashMap<String, ListGroupItemForRubbish> groups = new HashMap<>();
        for (FileListItem file : files) {
            String key = isImageCleaner() ? PathDisplayFormatter.getFolderName(file.path)
                    : FileTypeUtils.getExtension(file.path).toUpperCase(Locale.US);
            ListGroupItemForRubbish group = groups.get(key);
            if (group == null) {
                group = new ListGroupItemForRubbish();
                group.title = key;
                group.category = file.category;
                groups.put(key, group);
            }
            group.items.add(file);
            file.parentGroup = group;
        }
        List<ListGroupItemForRubbish> sorted = new ArrayList<>(groups.values());
        Collections.sort(sorted, (a, b) -> Integer.compare(b.items.size(), a.items.size()));
        for (ListGroupItemForRubbish group : sorted) {
            group.updateSelectState();
            selectedItems.put(group.title, group);
        }
    }

    private List<FileListItem> getSelectedFiles() {
        List<FileListItem> selected = new ArrayList<>();
        for (ListGroupItemForRubbish group : selectedItems.values()) {
            for (FileListItem item : group.items) {
                if (item.selectState == 102) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /** "Delete" with the size of the selected files; disabled while nothing is selected. */
    public void updateCleanButton() {
        long size = 0;
        for (ListGroupItemForRubbish group : selectedItems.values()) {
            size += group.getSelectedSize();
        }
        String text = getString(R.string.string_delete) + " ";
        if (size == 0) {
            cleanButton.setText(text + FileSizeFormatter.format(size));
        } else {
            cleanButton.setText(Html.fromHtml(text + "<font color='#FFE900'>" + FileSizeFormatter.format(size) + "</font>"));
        }
        cleanButton.setEnabled(size > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.clean_btn) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        int count = getSelectedFiles().size();
        String title = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, count), count);
        String desc = String.format(Locale.US, getString(R.string.app_clean_confirm_delete_dialog_desc), getString(R.string.string_big_file_delete_des));
        deleteDialog = new DeleteConfirmDialog(this, title, desc, getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.wa_clean_dialog_delete_text));
        deleteDialog.setIcon(R.drawable.ic_dialog_video_clean);
        deleteDialog.setCallback(new DeleteConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                DialogCloser.dismiss(deleteDialog);
                deleteSelected();
            }

            @Override
            public void onCancel() {
                DialogCloser.dismiss(deleteDialog);
            }

            @Override
            public void onClose() {
                DialogCloser.dismiss(deleteDialog);
            }
        });
        if (DeleteTipHelper.shouldShowTip(getApplicationContext())) {
            deleteDialog.setShowTip(true);
            DeleteTipHelper.setTipShown(getApplicationContext());
        } else {
            deleteDialog.setShowTip(false);
        }
        DialogCloser.show(deleteDialog);
    }

    /** Deletes the selected files off the main thread, then drops them from the lists and records. */
    private void deleteSelected() {
        if (cleaning) {
            return;
        }
        cleaning = true;
        final List<FileListItem> selected = getSelectedFiles();
        Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                long freed = FileOperationHelper.deleteFiles(getApplicationContext(), selected);
                FileOperationHelper.notifyFilesChanged(getApplicationContext());
                return freed;
            }
        }).continueWith(new Continuation<Long, Object>() {
            @Override
            public Object then(Task<Long> task) throws Exception {
                FileRecordManager.getInstance().removeFiles(selected);
                CleanRecord.recordCleanedSize(getApplicationContext(), task.getResult() == null ? 0 : task.getResult());
                for (ListGroupItemForRubbish group : selectedItems.values()) {
                    Iterator<FileListItem> it = group.items.iterator();
                    while (it.hasNext()) {
                        if (selected.contains(it.next())) {
                            it.remove();
                        }
                    }
                    group.updateSelectState();
                }
                for (BaseCleanerFragment fragment : fragmentList) {
                    fragment.refreshList();
                }
                updateCleanButton();
                cleaning = false;
                onCleanFinished();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
