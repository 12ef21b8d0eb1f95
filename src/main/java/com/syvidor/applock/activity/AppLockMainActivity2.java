package com.syvidor.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import clean.IntroAppItem;

import com.syvidor.applock.base.ProcessBaseAppCompatActivity;
import com.syvidor.applock.utils.AppLockUtils;
import com.syvidor.applock.widget.ApplockIntroAppView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import clov.InstalledApps;

/**
 * The apps app lock can protect, each with its tick: a tap locks or unlocks it. Opened only
 * through AppLockPasswordActivity, which asks for (or sets) the secret first.
 */
public class AppLockMainActivity2 extends ProcessBaseAppCompatActivity {
    static final String EXTRA_VERIFIED = "extra_verified";

    private final List<IntroAppItem> items = new ArrayList<>();

    public static void start(Context context) {
        AppLockPasswordActivity.start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra(EXTRA_VERIFIED, false)) {
            AppLockPasswordActivity.start(this);
            finish();
            return;
        }
        AppLockUtils.init(this);
        loadApps();
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IntroAppItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ApplockIntroAppView view = convertView instanceof ApplockIntroAppView
                        ? (ApplockIntroAppView) convertView : new ApplockIntroAppView(AppLockMainActivity2.this, null);
                view.bindItem(getItem(position));
                return view;
            }
        };
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntroAppItem item = items.get(position);
                item.setChecked(!item.isChecked());
                AppLockUtils.setLocked(AppLockMainActivity2.this, item.getIconSource(), item.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(listView);
    }

    /** The launchable apps but this one, locked ones first, then by name. */
    private void loadApps() {
        for (InstalledApps.Entry app : InstalledApps.list(this)) {
            items.add(new IntroAppItem(app.label.toString(), app.packageName, AppLockUtils.isLocked(app.packageName)));
        }
        Collections.sort(items, new Comparator<IntroAppItem>() {
            @Override
            public int compare(IntroAppItem a, IntroAppItem b) {
                if (a.isChecked() != b.isChecked()) {
                    return a.isChecked() ? -1 : 1;
                }
                return a.getTitle().compareToIgnoreCase(b.getTitle());
            }
        });
    }
}
