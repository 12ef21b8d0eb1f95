package com.miletix.filesgo.ui.appclean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.BaseListItem;
import clov.CardAdapter;
import clov.CleanClickEvent;
import clov.EventTracker;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.ItemClickEvent;
import clov.ViewHolderFactory;

import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.notification.scene.AppSceneIntentProvider;
import com.renbetor.studio.cleaner.R;
import com.rubbish.scanner.base.CleanRecord;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.zenlenix.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WeChat, WhatsApp or Facebook cleaner over the app result handed to
 * FileRecordManager.setScanResult (from the WhatsApp reminder, the last scan's WhatsApp result):
 * a header with the total, one card per kind of file. Cache and
 * temporary files are cleaned from their card or all at once by the bottom button; media cards
 * open the file cleaner for their files.
 */
public class AppCleanActivity extends BaseActivity implements View.OnClickListener {

    /** Category of the app being cleaned: FileRecordManager.WECHAT, WHATSAPP or FACEBOOK. */
    public static int cleanType;

    private final List<FileListItem> groups = new ArrayList<>();
    private final FileListItem header = new FileListItem();
    private CardAdapter adapter;
    private TextView cleanAllButton;
    private long freedTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setContentView(R.layout.activity_app_clean);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        cleanType = result.category;
        TextView title = findViewById(R.id.tv_app_clean_title);
        title.setText(titleRes(cleanType));
        header.name = getString(titleRes(cleanType));
        for (FileListItem item : result.items) {
            if (item.children != null && !item.children.isEmpty()) {
                groups.add(item);
            }
        }
        findViewById(R.id.iv_app_clean_back).setOnClickListener(this);
        cleanAllButton = findViewById(R.id.tv_app_clean_all);
        cleanAllButton.setOnClickListener(this);

        adapter = new CardAdapter(this, rows(), new ViewHolderFactory()) {
            @Override
            public int getItemViewType(int position) {
                return viewType(getItems().get(position));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.rv_app_clean);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refresh();
        EventBus.getDefault().register(this);
        EventTracker.logShow("AppCleanPage", "Activity", String.valueOf(cleanType));
    }

    private static int titleRes(int category) {
        switch (category) {
            case FileRecordManager.WHATSAPP:
                return R.string.app_clean_title_whatsapp;
            case FileRecordManager.FACEBOOK:
                return R.string.app_clean_title_facebook;
            default:
                return R.string.app_clean_title_wechat;
        }
    }

    /** The header, then the cards. */
    private List<BaseListItem> rows() {
        List<BaseListItem> rows = new ArrayList<>();
        rows.add(header);
        rows.addAll(groups);
        return rows;
    }

    /** The card of ViewHolderFactory for each kind of file (see FileRecordManager's kinds). */
    private int viewType(BaseListItem item) {
        if (item == header) {
            return 3;
        }
        switch (((FileListItem) item).type) {
            case 1:
                return 2;
            case 2:
                return 5;
            case 136:
            case 137:
                return 4;
            default:
                return 6;
        }
    }

    private static boolean isJunk(FileListItem group) {
        return group.type == 1 || group.type == 2 || group.type == 136 || group.type == 137;
    }

    private void refresh() {
        long total = 0;
        long junk = 0;
        for (FileListItem group : groups) {
            total += group.size;
            if (isJunk(group)) {
                junk += group.size;
            }
        }
        header.size = total;
        adapter.setItems(rows());
        cleanAllButton.setText(getString(R.string.app_clean_clean_junk, FileSizeFormatter.formatSize(junk)));
        cleanAllButton.setEnabled(junk > 0);
    }

    /** Deletes the group's files; returns the bytes freed. */
    private long clean(FileListItem group) {
        long freed = FileOperationHelper.deleteFiles(getApplicationContext(), group.children);
        FileRecordManager.getInstance().removeFiles(group.children);
        CleanRecord.recordCleanedSize(getApplicationContext(), freed);
        groups.remove(group);
        freedTotal += freed;
        setResult(RESULT_OK);
        return freed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanClick(CleanClickEvent event) {
        if (event.item == null || !groups.contains(event.item)) {
            return;
        }
        long freed = clean(event.item);
        FileOperationHelper.notifyFilesChanged(getApplicationContext());
        refresh();
        Toast.makeText(this, getString(R.string.app_clean_freed, FileSizeFormatter.formatSize(freed)), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(ItemClickEvent event) {
        if (!(event.item instanceof FileListItem) || !groups.contains(event.item)) {
            return;
        }
        FileListItem group = (FileListItem) event.item;
        FileRecordManager.ScanResult files = new FileRecordManager.ScanResult();
        files.category = group.type;
        files.type = group.type;
        files.tag = group.type;
        files.files.addAll(group.children);
        files.items.addAll(group.children);
        files.size = group.size;
        files.totalSize = group.size;
        FileRecordManager.getInstance().setScanResult(files);
        Class<?> target = group.type == 131 ? ImageCleanerActivity.class : DownLoadCleanerActivity.class;
        startActivityForResult(new Intent(this, target), group.type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The file cleaner deleted files; what is left of each group is counted again.
            for (FileListItem group : new ArrayList<>(groups)) {
                long size = 0;
                for (FileListItem file : group.children) {
                    if (new File(file.path).exists()) {
                        size += file.size;
                    }
                }
                group.size = size;
                if (size == 0) {
                    groups.remove(group);
                }
            }
            setResult(RESULT_OK);
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_clean_back) {
            finish();
            return;
        }
        for (FileListItem group : new ArrayList<>(groups)) {
            if (isJunk(group)) {
                clean(group);
            }
        }
        FileOperationHelper.notifyFilesChanged(getApplicationContext());
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        intent.putExtra("commontransition_title_text", getString(titleRes(cleanType)));
        intent.putExtra("commontransition_bottomtitle_text", FileSizeFormatter.formatSize(freedTotal));
        intent.putExtra("commontransition_bottomcontent_text", getString(R.string.junk_cleaned_summary));
        intent.putExtra("RESULT_TYPE", 303);
        intent.putExtra("FORM_WEIXIN_PAGE", cleanType == FileRecordManager.WECHAT);
        intent.putExtra("AD_INTERACTION_TYPE", 700);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
