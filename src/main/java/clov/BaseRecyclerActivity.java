/*
 * Base screen for list pages: it inflates a shared layout holding a RecyclerView and a title bar,
 * and exposes those views to subclasses through protected fields.
 */
package clov;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

public abstract class BaseRecyclerActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView rightButton;
    protected View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before touching the protected fields, because they
        // stay null until these lookups run against this layout.
        setContentView(R.layout.activity_base_recycler);

        recyclerView = findViewById(R.id.rlv);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.iv_right);
        titleLayout = findViewById(R.id.title_layout);
    }
}
