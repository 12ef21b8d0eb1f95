/*
 * Shows a static guide screen with a title, a list filled by WechatGuideAdapter, and two buttons
 * that share one click handler. The back button closes the activity. The clean button starts the
 * launcher activity of an external app by its explicit component name, in a new task.
 */
package com.miletix.filesgo.ui.appclean;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clov.WechatGuideAdapter;

import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

public class WeChatGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private TextView cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_guide_layout);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in that
     * layout. The activity is the click listener for both buttons, so onClick tells them apart by
     * comparing references.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.wx_guide_activity_title);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.wx_guide_rv);

        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setText(R.string.wx_guide_to_wx);
        cleanButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        WechatGuideAdapter adapter = new WechatGuideAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
        } else if (cleanButton == v) {
            // Launch WeChat's main screen
            Intent intent = new Intent();
            // ACTION_MAIN with CATEGORY_LAUNCHER matches how a home screen opens the app. NEW_TASK
            // starts the target in its own task instead of on this activity's back stack.
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
        }
    }
}
