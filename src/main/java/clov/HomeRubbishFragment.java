/*
 * Home card that shows how much junk remains or was cleaned, with a spinning icon while the card
 * is shown. Tapping the button or the icon opens the rubbish scan screen. The animator is created
 * lazily and started on view build, on becoming visible and on resume. It is cancelled and dropped
 * when the fragment turns invisible or is destroyed. updateCleanedSize reads the scanned and
 * cleaned totals from JunkSizeStats each time it runs.
 */
package clov;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.k.permission.PermissionChecker;
import com.rubbish.scanner.base.RubbishCleanScanActivity;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class HomeRubbishFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created lazily by startRotation and set back to null when cancelled, so the next start
     * builds a fresh animator.
     */
    private ObjectAnimator rotateAnimator;
    private TextView sizeText;
    private TextView cleanButton;
    private ImageView iconView;

    /**
     * Snapshots of the totals taken on the last updateCleanedSize call.
     */
    private long scanTotal = 0;
    private long usedSize = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_home_fragment, container, false);
        sizeText = contentView.findViewById(R.id.top_rubbish_size);
        cleanButton = contentView.findViewById(R.id.top_rubbish_clean);
        iconView = contentView.findViewById(R.id.top_rubbish_clean_img);
        if(cleanButton != null) {
            cleanButton.setOnClickListener(this);
        }
        if(iconView != null) {
            iconView.setOnClickListener(this);
        }
        updateCleanedSize(null);
        startRotation();
        return contentView;
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (iconView != null) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        updateCleanedSize(null);
        startRotation();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        startRotation();
    }

    private void startRotation() {
        if(iconView != null) {
            if(rotateAnimator == null) {
                // One full turn every 1500 ms, at a linear rate, repeating until cancelled.
                rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 360);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(1500);
            }
            // The running check lets both resume and visible call this without restarting a spin
            // that is already running.
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(getActivity() == null) {
            return;
        }
        final int id = v.getId();
        switch (id) {
            case R.id.top_rubbish_clean :
            case R.id.top_rubbish_clean_img :
                Intent intent = new Intent(getActivity(), RubbishCleanScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    public void updateCleanedSize(JunkItem item) {
        // Without an attached activity the method returns before any text is set.
        if(getActivity() == null) {
            return;
        }
        scanTotal = JunkSizeStats.getScannedSize();
        usedSize = JunkSizeStats.getCleanedSize();
        // The remaining amount is shown only while it is positive and storage permissions are
        // held. Otherwise a positive cleanedSize from the given item is shown, and with neither
        // the plain cleaned string is shown.
        long reapOb = scanTotal - usedSize;
        if (reapOb > 0 && PermissionChecker.hasPermissions(getActivity(), HomeFragment.STORAGE_PERMISSIONS)) {
            // Small remainders are raised to a floor, and the value is then multiplied by 1024
            // before formatting. For example, 500 becomes 10240, and 10485760 is passed to
            // formatSizeParts.
            if (reapOb < 1024) {
                reapOb = 10 * 1024;
            }
            String[] cleaned = FileSizeFormatter.formatSizeParts(reapOb * 1024);
            sizeText.setText(cleaned[0] + cleaned[1]);
        } else if (item != null && item.cleanedSize > 0) {
            sizeText.setText(String.format(Locale.US, getResources().getString(R.string.string_cleaned_x), FileSizeFormatter.formatFileSize(item.cleanedSize)));
        }  else {
            sizeText.setText(getResources().getString(R.string.string_cleaned));
        }
    }
}
