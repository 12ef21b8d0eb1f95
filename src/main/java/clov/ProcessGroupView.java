package clov;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.renbetor.studio.cleaner.R;

/**
 * The header row of a battery saver group: its title with the app count, and a box that ticks or
 * unticks all its apps.
 */
public class ProcessGroupView extends LinearLayout {
    public interface OnCheckListener {
        void onGroupCheckChanged(boolean isChecked, int groupIndex, int childIndex);
    }

    private final TextView titleView;
    private final CheckBox checkBox;

    public ProcessGroupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dpToPx(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        checkBox.setFocusable(false);
        addView(checkBox);
    }

    public void bind(final ProcessGroup group, final int groupIndex) {
        int title = group.getType() == ProcessGroup.TYPE_RUNNING
                ? R.string.power_save_group_running : R.string.power_save_group_kept;
        titleView.setText(getContext().getString(title, group.getChildren().size()));
        checkBox.setChecked(!group.allProcesses.isEmpty()
                && group.selectedProcesses.size() == group.allProcesses.size());
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProcessRunningInfo process : group.allProcesses) {
                    process.setChecked(checkBox.isChecked());
                }
                if (group.checkListener != null) {
                    group.checkListener.onGroupCheckChanged(checkBox.isChecked(), groupIndex, -1);
                }
            }
        });
    }
}
