package com.miletix.filesgo.ui.cleaner.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.AppCacheInfo;
import clov.ExpandableGroup;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.ResetChildItem;
import clov.ResetChildViewHolder;
import clov.ResetGroupItem;
import clov.ResetViewHolderFactory;
import clov.UninstallChildViewHolder;
import clov.UninstallGroupViewHolder;
import clov.UninstallViewHolderFactory;

import com.google.android.material.tabs.TabLayout;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownloadViewHolderFactory;
import com.miletix.filesgo.ui.cleaner.downloadclean.FileItemViewHolder;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.rubbish.scanner.base.CleanRecord;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app manager: uninstall apps the user picks (tab 0, key_intent_from_code 100), clear an
 * app's data through its settings page with the guide (tab 1, code 101), and delete APK files of
 * the last scan (tab 2, code 102).
 */
public class AppManagerActivity extends BaseActivity implements View.OnClickListener {
    private StickyHeaderRecyclerView listView;
    private TextView actionButton;
    private int tab;
    private final ListGroupItemForRubbish appsGroup = new ListGroupItemForRubbish();
    private final ResetGroupItem resetGroup = new ResetGroupItem();
    private final ListGroupItemForRubbish apkGroup = new ListGroupItemForRubbish();

    private final UninstallGroupViewHolder.GroupClickListener uninstallGroupListener = new UninstallGroupViewHolder.GroupClickListener() {
        @Override
        public void onGroupClick(UninstallGroupViewHolder holder, ListGroupItemForRubbish item) {
            item.setExpanded(!item.isExpanded());
            listView.notifyDataChanged();
        }

        @Override
        public void onGroupCheck(UninstallGroupViewHolder holder, ListGroupItemForRubbish item) {
            toggleGroup(item);
        }
    };

    private final UninstallChildViewHolder.ChildClickListener uninstallChildListener = new UninstallChildViewHolder.ChildClickListener() {
        @Override
        public void onChildClick(UninstallChildViewHolder holder, FileListItem item) {
            toggleItem(appsGroup, item);
        }

        @Override
        public void onChildCheck(UninstallChildViewHolder holder, FileListItem item) {
            toggleItem(appsGroup, item);
        }
    };

    private final ResetChildViewHolder.ResetChildClickListener resetListener = new ResetChildViewHolder.ResetChildClickListener() {
        @Override
        public void onResetChildClick(ResetChildViewHolder holder, ResetChildItem item) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + item.info.packageName));
            startActivity(intent);
            AppResetGuideActivity.launch(AppManagerActivity.this, item.info.packageName, FileSizeFormatter.format(item.info.size));
        }
    };

    private final VideoCleanViewHolder.VideoCleanListener apkGroupListener = new VideoCleanViewHolder.VideoCleanListener() {
        @Override
        public void onGroupCheckClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            toggleGroup(group);
        }

        @Override
        public void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {
            group.setExpanded(!group.isExpanded());
            listView.notifyDataChanged();
        }
    };

    private final FileItemViewHolder.ItemActionListener apkItemListener = new FileItemViewHolder.ItemActionListener() {
        @Override
        public void onItemClick(FileListItem item) {
            toggleItem(apkGroup, item);
        }

        @Override
        public void onCheckClick(FileListItem item) {
            toggleItem(apkGroup, item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        findViewById(R.id.back).setOnClickListener(this);
        actionButton = findViewById(R.id.clean_btn);
        actionButton.setOnClickListener(this);
        listView = findViewById(R.id.fragment_base_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setCallback(new StickyHeaderRecyclerView.Callback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                if (tab == 0) {
                    return UninstallViewHolderFactory.createViewHolder(context, parent, viewType, uninstallGroupListener, uninstallChildListener);
                } else if (tab == 1) {
                    return ResetViewHolderFactory.createViewHolder(context, parent, viewType);
                }
                return DownloadViewHolderFactory.createViewHolder(context, parent, viewType, apkGroupListener, apkItemListener);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> groups) {
                groups.add(tab == 0 ? appsGroup : tab == 1 ? resetGroup : apkGroup);
            }
        });
        loadApks();
        int code = getIntent().getIntExtra("key_intent_from_code", 100);
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText(R.string.app_manager_tab_uninstall), code == 100);
        tabs.addTab(tabs.newTab().setText(R.string.app_manager_tab_reset), code == 101);
        tabs.addTab(tabs.newTab().setText(R.string.app_manager_tab_apk), code == 102);
        tab = code == 101 ? 1 : code == 102 ? 2 : 0;
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                // The holders differ per tab, so the list starts over with a new adapter.
                listView.getRecyclerView().setAdapter(listView.getRecyclerView().getAdapter());
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
    }

    /** The list of apps is read again on each return, so uninstalled apps drop out. */
    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
        refresh();
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        appsGroup.title = getString(R.string.app_manager_installed_apps);
        appsGroup.items.clear();
        resetGroup.children.clear();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(info.packageName)) {
                continue;
            }
            long size = new File(app.sourceDir).length();
            FileListItem item = new FileListItem();
            item.type = 101;
            item.installed = true;
            item.packageName = info.packageName;
            item.name = String.valueOf(pm.getApplicationLabel(app));
            item.path = app.sourceDir;
            item.size = size;
            item.createdTime = info.firstInstallTime;
            item.description = FileSizeFormatter.format(size);
            item.parentGroup = appsGroup;
            appsGroup.items.add(item);

            ResetChildItem child = new ResetChildItem(this);
            child.info = new AppCacheInfo();
            child.info.packageName = info.packageName;
            child.info.size = size;
            child.info.installTime = info.firstInstallTime;
            child.info.lastUsedTime = info.lastUpdateTime;
            child.listener = resetListener;
            resetGroup.children.add(child);
        }
    }

    /** The APK files of the last home scan, whether the APK card or the Tools tab opened this screen. */
    private void loadApks() {
        apkGroup.title = getString(R.string.app_manager_tab_apk);
        FileRecordManager.ScanResult result = FileRecordManager.getInstance().getResult(FileRecordManager.APK);
        if (result == null) {
            return;
        }
        for (FileListItem item : result.items) {
            if (item.path != null && item.path.endsWith(".apk")) {
                item.listStyle = false;
                apkGroup.items.add(item);
            }
        }
    }

    private void toggleGroup(ListGroupItemForRubbish group) {
        int state = group.selectState == 102 ? 101 : 102;
        for (FileListItem item : group.items) {
            item.selectState = state;
        }
        group.selectState = state;
        refresh();
    }

    private void toggleItem(ListGroupItemForRubbish group, FileListItem item) {
        item.selectState = item.selectState == 102 ? 101 : 102;
        group.updateSelectState();
        refresh();
    }

    private void refresh() {
        listView.reloadData();
        if (tab == 1) {
            actionButton.setVisibility(View.GONE);
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        ListGroupItemForRubbish group = tab == 0 ? appsGroup : apkGroup;
        int count = 0;
        for (FileListItem item : group.items) {
            if (item.selectState == 102) {
                count++;
            }
        }
        if (tab == 0) {
            actionButton.setText(getString(R.string.app_manager_uninstall_button, count));
        } else {
            long size = group.getSelectedSize();
            actionButton.setText(Html.fromHtml(getString(R.string.string_delete) + " <font color='#FFE900'>" + FileSizeFormatter.format(size) + "</font>"));
        }
        actionButton.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.clean_btn) {
            if (tab == 0) {
                for (FileListItem item : appsGroup.items) {
                    if (item.selectState == 102) {
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName)));
                    }
                }
            } else if (tab == 2) {
                deleteApks();
            }
        }
    }

    private void deleteApks() {
        List<FileListItem> selected = new ArrayList<>();
        for (FileListItem item : apkGroup.items) {
            if (item.selectState == 102) {
                selected.add(item);
            }
        }
        long freed = FileOperationHelper.deleteFiles(getApplicationContext(), selected);
        FileOperationHelper.notifyFilesChanged(getApplicationContext());
        FileRecordManager.getInstance().removeFiles(selected);
        CleanRecord.recordCleanedSize(getApplicationContext(), freed);
        apkGroup.items.removeAll(selected);
        apkGroup.updateSelectState();
        setResult(RESULT_OK);
        refresh();
    }
}
