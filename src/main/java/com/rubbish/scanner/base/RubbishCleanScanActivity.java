package com.rubbish.scanner.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clov.FileSizeFormatter;
import clov.JunkSizeStats;

import com.ralrobex.files.rubbish.cache.scanner.MixedScanner;
import com.ralrobex.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scans for junk with MixedScanner: app caches, system cache, app data and residual folders, the
 * storage's categories and running apps. It shows the size found so far and each section as it
 * completes, then hands the sections (MixedScanner.setRubbishCache) to RubbishCleanListActivity.
 */
public class RubbishCleanScanActivity extends BaseActivity implements View.OnClickListener {
    private TextView sizeView;
    private TextView pathView;
    private final SparseArray<TextView> typeViews = new SparseArray<>();
    private final SparseArray<MixedScanner.DisplayableResult> results = new SparseArray<>();
    private List<ListGroupItemForRubbish> groups;
    private MixedScanner.Listener listener;
    private final AtomicLong scannedSize = new AtomicLong();
    private final AtomicLong lastShown = new AtomicLong();
    private boolean finished;

    @Override
    protected boolean isCustomToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_scan);
        findViewById(R.id.back).setOnClickListener(this);
        sizeView = findViewById(R.id.rubbish_scan_size);
        pathView = findViewById(R.id.rubbish_scan_path);
        sizeView.setText(FileSizeFormatter.format(0));
        addRows();
        startScan();
    }

    /** One row per section of the junk list, showing "Scanning…" until its result comes. */
    private void addRows() {
        ViewGroup container = findViewById(R.id.rubbish_scan_types);
        groups = ListGroupItemForRubbish.loadAll(this);
        for (ListGroupItemForRubbish group : groups) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_rubbish_row, container, false);
            ((TextView) row.findViewById(R.id.rubbish_row_name)).setText(group.title);
            TextView size = row.findViewById(R.id.rubbish_row_size);
            size.setText(R.string.rubbish_scanning);
            row.findViewById(R.id.rubbish_row_check).setVisibility(View.GONE);
            typeViews.put(group.type, size);
            container.addView(row);
        }
    }

    private void startScan() {
        ScanState.setScanning(true);
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        final MixedScanner scanner = MixedScanner.getInstance(getApplicationContext());
        listener = new MixedScanner.Listener(getApplicationContext()) {
            @Override
            public void onFileScanned(final String path, int category, long size) {
                // Files are reported from several scan threads; the screen shows the running
                // total at most every 100 ms.
                final long total = scannedSize.addAndGet(size);
                long now = SystemClock.elapsedRealtime();
                if (now - lastShown.get() < 100) {
                    return;
                }
                lastShown.set(now);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setText(FileSizeFormatter.format(total));
                        pathView.setText(path);
                    }
                });
            }

            @Override
            public void onResult(final MixedScanner.DisplayableResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        results.put(result.displayType, result);
                        TextView view = typeViews.get(result.displayType);
                        if (view != null) {
                            view.setText(FileSizeFormatter.format(result.totalSize));
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished();
                    }
                });
            }
        };
        scanner.addListener(listener);
        scanner.scan(packages, StorageUtils.getStorageList(getApplicationContext()), false);
    }

    /** Fills each section with its result, keeps them for the list and opens it (once). */
    private void onScanFinished() {
        if (finished || isFinishing()) {
            return;
        }
        finished = true;
        ScanState.setScanning(false);
        long found = 0;
        for (ListGroupItemForRubbish group : groups) {
            MixedScanner.DisplayableResult result = results.get(group.type);
            if (result != null && result.results != null) {
                group.children = result.results;
                group.totalSize = result.totalSize;
            }
            found += group.totalSize;
        }
        JunkSizeStats.recordScan(this, found);
        MixedScanner.setRubbishCache(groups);
        Intent intent = new Intent(this, RubbishCleanListActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            MixedScanner.getInstance(getApplicationContext()).removeListener(listener);
        }
        if (!finished) {
            ScanState.setScanning(false);
        }
    }
}
