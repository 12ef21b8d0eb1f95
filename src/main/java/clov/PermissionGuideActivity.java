package clov;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbetor.studio.cleaner.R;
import com.zenlenix.ui.activity.BaseActivity;

import java.util.List;

/**
 * A page that explains why a feature needs permissions: an image, a title, a description, the
 * list of what the permissions unlock and a grant button. When the page checks permissions and
 * storage access is already granted, it hands on at once.
 */
public abstract class PermissionGuideActivity extends BaseActivity implements View.OnClickListener {

    public abstract String getFeatureName();

    public abstract int getImageResId();

    public abstract String getTitleText();

    public abstract String getDescriptionText();

    public abstract List<PermissionItem> getPermissionItems();

    public abstract void onGrantClicked();

    protected abstract void onPermissionGranted();

    protected boolean shouldCheckPermission() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        ((TextView) findViewById(R.id.tv_title)).setText(getFeatureName());
        ((ImageView) findViewById(R.id.permission_guide_image)).setImageResource(getImageResId());
        ((TextView) findViewById(R.id.permission_guide_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.permission_guide_desc)).setText(getDescriptionText());
        LinearLayout items = findViewById(R.id.permission_guide_items);
        for (PermissionItem item : getPermissionItems()) {
            TextView row = new TextView(this);
            row.setText(item.title);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            row.setPadding(0, 12, 0, 12);
            items.addView(row);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.permission_guide_grant).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldCheckPermission() && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.permission_guide_grant) {
            onGrantClicked();
        }
    }
}
