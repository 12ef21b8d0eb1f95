/*
 * Builds the main settings list. initItems fills items with rows identified by numeric types, and
 * CardAdapter renders them through SettingViewHolderFactory. A shared itemClickListener maps each
 * type to a destination: 101, 100 and 105 start activities by class, 102 and 106 use the target
 * screens' launch helpers, and 103 and 104 open policy pages in WebViewActivity via openWebPage.
 * initItems runs before the adapter is built, so the list is already full when the adapter
 * receives it.
 */
package com.miletix.filesgo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import clov.BaseListItem;
import clov.BaseRecyclerActivity;
import clov.CardAdapter;
import clov.ClickableSettingItem;
import clov.FeatureConfig;
import clov.SettingItem;
import clov.SettingViewHolderFactory;
import clov.SettingTitleViewHolder;

import com.dranetix.av.ui.activity.AntiVirusSettingsActivity;
import com.miletix.filesgo.floatwindow.ui.FloatWindowSetting;
import com.miletix.filesgo.ui.about.AboutUsActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseRecyclerActivity {

    /**
     * The order of additions in initItems is the display order.
     */
    private List<BaseListItem> items = new ArrayList<>();
    private CardAdapter adapter;
    /**
     * One listener is shared by every clickable row and dispatches on item.type. A type with no
     * case falls to default and is ignored.
     */
    private SettingTitleViewHolder.OnItemClickListener itemClickListener = new SettingTitleViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(ClickableSettingItem item) {
            switch (item.type) {
                case 101: {
                    Intent intent = new Intent(SettingActivity.this, AntiVirusSettingsActivity.class);
                    startActivity(intent);
                }
                break;
                case 102:
                    NotificationSettingActivity.launch(SettingActivity.this);
                    break;

                case 103:
                    // Both policy pages open in the app's own WebViewActivity through openWebPage.
                    openWebPage(SettingActivity.this, "http://www.policy-host.example/policy/app_cleaner/privacy.html");
                    break;

                case 104:
                    openWebPage(SettingActivity.this, "http://www.policy-host.example/policy/app_cleaner/user_privacy.html");
                    break;

                case 100: {
                    Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                }
                break;

                case 105: {
                    Intent intent = new Intent(SettingActivity.this, FloatWindowSetting.class);
                    startActivity(intent);
                }
                break;
                case 106:
                    // The argument is an Activity, so launch adds no NEW_TASK flag.
                    FloatPermissionSettingActivity.launch(SettingActivity.this);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);

        // Runs before the adapter is created so the adapter is built from the full list.
        initItems();
        adapter = new CardAdapter(this, items, new SettingViewHolderFactory());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleView.setText(R.string.string_setting);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initItems() {
        items.add(new ClickableSettingItem(101, itemClickListener));

        items.add(new ClickableSettingItem(102, itemClickListener));

        items.add(new ClickableSettingItem(105, itemClickListener));
        items.add(new ClickableSettingItem(106, itemClickListener));


        // SettingItem(3) is added only when FeatureConfig enables it. It gets no listener, so
        // itemClickListener never handles it.
        if (FeatureConfig.isExtraItemEnabled(getApplicationContext())) {
            items.add(new SettingItem(3));
        }

        // Rows 104 and 103 come before 100, which puts the policy pages above the about screen in
        // the list.
        items.add(new ClickableSettingItem(104, itemClickListener));
        items.add(new ClickableSettingItem(103, itemClickListener));
        items.add(new ClickableSettingItem(100, itemClickListener));
    }

    /**
     * Public and static so callers elsewhere can open a page without this activity; the address
     * travels as the "url" extra. Unlike the launch helpers, it adds no NEW_TASK flag, and each
     * call in this class passes the activity itself.
     */
    public static void openWebPage(Context context, String url){
        Intent intent =new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
