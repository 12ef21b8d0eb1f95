package com.miletix.filesgo.ui.lock_wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miletix.filesgo.ui.ui.BottomListDialog;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Phone wallpaper: the user picks a picture, sees it, and sets it on the lock screen, the home
 * screen or both, chosen in a bottom sheet.
 */
public class LockSelectWallpaperActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK = 1;

    private Uri picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_select_wallpaper);
        findViewById(R.id.iv_wallpaper_back).setOnClickListener(this);
        findViewById(R.id.tv_wallpaper_pick).setOnClickListener(this);
        findViewById(R.id.tv_wallpaper_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_wallpaper_back) {
            finish();
        } else if (id == R.id.tv_wallpaper_pick || picture == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } else {
            showTargets();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picture = data.getData();
            ((ImageView) findViewById(R.id.iv_wallpaper_preview)).setImageURI(picture);
        }
    }

    /** Row values are WallpaperManager flags: lock, system, or both. */
    private void showTargets() {
        ArrayList<BottomListDialog.SerializablePair<Integer, String>> rows = new ArrayList<>();
        rows.add(new BottomListDialog.SerializablePair<>(WallpaperManager.FLAG_LOCK, getString(R.string.wallpaper_lock_screen)));
        rows.add(new BottomListDialog.SerializablePair<>(WallpaperManager.FLAG_SYSTEM, getString(R.string.wallpaper_home_screen)));
        rows.add(new BottomListDialog.SerializablePair<>(WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM, getString(R.string.wallpaper_both)));
        BottomListDialog dialog = new BottomListDialog();
        Bundle args = new Bundle();
        args.putSerializable("show_data", rows);
        dialog.setArguments(args);
        dialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BottomListDialog.SerializablePair<Integer, String> row =
                        (BottomListDialog.SerializablePair<Integer, String>) adapter.getItem(position);
                apply(row.first);
            }
        });
        dialog.show(getSupportFragmentManager(), BottomListDialog.class.getSimpleName());
    }

    private void apply(int which) {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.setStream(in, null, true, which);
            } else {
                manager.setStream(in);
            }
            Toast.makeText(this, R.string.wallpaper_done, Toast.LENGTH_SHORT).show();
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
