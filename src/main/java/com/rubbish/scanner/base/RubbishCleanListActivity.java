package com.rubbish.scanner.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StatFs;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.DisplayUtils;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.JunkSizeStats;

import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.ralrobex.files.rubbish.cache.scanner.MixedScanner;
import com.ralrobex.files.ui.listitem.ListChildItem;
import com.ralrobex.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The junk a scan found, by section. The user ticks what to clean (junk is ticked from the
 * start); cleaning deletes the ticked files and folders, frees the app caches and stops the ticked
 * apps in the background, while the transition page (RESULT_TYPE 303) waits for it through
 * ScanState. Without a recent scan the scan page is opened instead.
 */
public class RubbishCleanListActivity extends BaseActivity implements View.OnClickListener {
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> collapsed = new ArrayList<>();
    private List<ListGroupItemForRubbish> groups;
    private TextView totalView;
    private TextView cleanButton;
    private RowAdapter adapter;

    @Override
    protected boolean isCustomToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groups = MixedScanner.getValidRubbish();
        if (groups == null) {
            Intent intent = new Intent(this, RubbishCleanScanActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_rubbish_list);
        findViewById(R.id.back).setOnClickListener(this);
        totalView = findViewById(R.id.rubbish_total_size);
        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);
        RecyclerView list = findViewById(R.id.rubbish_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        refresh();
    }

    /** The sections with rows, each followed by its rows unless collapsed. */
    private void refresh() {
        rows.clear();
        long total = 0;
        for (ListGroupItemForRubbish group : groups) {
            if (group.children == null || group.children.isEmpty()) {
                continue;
            }
            total += group.totalSize;
            rows.add(group);
            if (!collapsed.contains(group.type)) {
                rows.addAll(group.children);
            }
        }
        long checked = getCheckedSize();
        totalView.setText(FileSizeFormatter.format(total));
        cleanButton.setText(total == 0 ? getString(R.string.rubbish_no_junk)
                : getString(R.string.rubbish_clean_button, FileSizeFormatter.format(checked)));
        cleanButton.setEnabled(total == 0 || checked > 0);
        adapter.notifyDataSetChanged();
    }

    private long getCheckedSize() {
        long size = 0;
        for (ListGroupItemForRubbish group : groups) {
            if (group.children != null) {
                for (ListChildItem row : group.children) {
                    size += row.checkedSize;
                }
            }
        }
        return size;
    }

    private static boolean isGroupChecked(ListGroupItemForRubbish group) {
        for (ListChildItem row : group.children) {
            if (!row.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.clean_btn) {
            clean();
        }
    }

    /** Starts the clean in the background and opens the transition page, which waits for it. */
    private void clean() {
        final long checked = getCheckedSize();
        final List<ListChildItem> selected = new ArrayList<>();
        long cacheSize = 0;
        for (ListGroupItemForRubbish group : groups) {
            if (group.children == null) {
                continue;
            }
            for (ListChildItem row : group.children) {
                if (row.children != null) {
                    for (ListChildItem child : row.children) {
                        if (child.isChecked()) {
                            selected.add(child);
                        }
                    }
                } else if (row.isChecked()) {
                    selected.add(row);
                }
                if (row.category == 102 || row.category == 109) {
                    cacheSize += row.checkedSize;
                }
            }
        }
        final Context context = getApplicationContext();
        ScanState.setCleaning(true);
        new Thread("rubbish-clean") {
            @Override
            public void run() {
                try {
                    cleanRows(context, selected);
                    CleanRecord.recordCleanedSize(context, checked);
                    JunkSizeStats.recordClean(context, checked);
                    MixedScanner.markScanned(context, false);
                    MixedScanner.getInstance(context).addFilterKeys(selected);
                } finally {
                    ScanState.setCleaning(false);
                }
            }
        }.start();

        String size = FileSizeFormatter.format(checked);
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("commontransition_title_text", size);
        bundle.putString("commontransition_bottomtitle_text", getString(R.string.rubbish_cleaned_title, size));
        bundle.putString("commontransition_bottomcontent_text", "");
        bundle.putLong("BUNDLE_SYS_CACHE_SIZE", cacheSize);
        bundle.putString("key_statistic_constants_from_source", getIntent().getStringExtra("key_statistic_constants_from_source"));
        intent.putExtras(bundle);
        intent.putExtra("RESULT_TYPE", 303);
        intent.putExtra("AD_INTERACTION_TYPE", 700);
        startActivity(intent);
        finish();
    }

    /**
     * Files and folders are deleted (and dropped from the file scan's results), running apps
     * stopped, and app caches freed all at once.
     */
    static void cleanRows(Context context, List<ListChildItem> selected) {
        boolean freeCaches = false;
        List<FileListItem> files = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ListChildItem row : selected) {
            if (row.usePath && row.path != null) {
                FileListItem file = new FileListItem();
                file.path = row.path;
                file.size = row.size;
                files.add(file);
            } else if (row.category == 104 && row.packageName != null && am != null) {
                am.killBackgroundProcesses(row.packageName);
            } else if (row.category == 109) {
                freeCaches = true;
            }
        }
        FileOperationHelper.deleteFiles(context, files);
        FileOperationHelper.notifyFilesChanged(context);
        FileRecordManager.getInstance().removeFiles(files);
        if (freeCaches) {
            freeAppCaches(context);
        }
    }

    /** Asks the package manager to trim every app's cache by requesting all free space. */
    private static void freeAppCaches(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            PackageManager pm = context.getPackageManager();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            method.invoke(pm, stat.getTotalBytes(), null);
        } catch (Exception e) {
            // Not offered to ordinary apps on this Android version; the caches stay.
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rubbish_row, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object item = rows.get(position);
            View view = holder.itemView;
            TextView name = view.findViewById(R.id.rubbish_row_name);
            TextView size = view.findViewById(R.id.rubbish_row_size);
            ImageView check = view.findViewById(R.id.rubbish_row_check);
            if (item instanceof ListGroupItemForRubbish) {
                final ListGroupItemForRubbish group = (ListGroupItemForRubbish) item;
                name.setText(group.title);
                name.setTextSize(16);
                view.setPaddingRelative(dp(16), 0, dp(16), 0);
                size.setText(FileSizeFormatter.format(group.totalSize));
                check.setImageResource(isGroupChecked(group) ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean value = !isGroupChecked(group);
                        for (ListChildItem row : group.children) {
                            row.setChecked(value);
                        }
                        refresh();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!collapsed.remove((Integer) group.type)) {
                            collapsed.add(group.type);
                        }
                        refresh();
                    }
                });
            } else {
                final ListChildItem row = (ListChildItem) item;
                name.setText(row.name);
                name.setTextSize(14);
                view.setPaddingRelative(dp(32), 0, dp(16), 0);
                size.setText(FileSizeFormatter.format(row.size));
                check.setImageResource(row.isChecked() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
                View.OnClickListener toggle = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        row.setChecked(!row.isChecked());
                        refresh();
                    }
                };
                check.setOnClickListener(toggle);
                view.setOnClickListener(toggle);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private int dp(int value) {
        return DisplayUtils.dpToPx(this, value);
    }
}
