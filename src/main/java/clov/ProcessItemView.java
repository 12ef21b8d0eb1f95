package clov;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.renbetor.studio.cleaner.R;
import com.valdeza.view.BatteryAppItemView;

/**
 * A row of the battery saver list: the app's icon and name, the memory it holds and the battery
 * minutes stopping it gives back, and its tick box, which tells the OnCheckListener.
 */
public class ProcessItemView extends BatteryAppItemView {
    public interface OnCheckListener {
        void onItemCheckChanged(ProcessItem item, int groupIndex, int groupId, int childIndex);
    }

    public ProcessItemView(Context context) {
        super(context);
    }

    public void bind(final ProcessItem item, final int groupIndex, final int groupType) {
        final ProcessRunningInfo process = item.processes.get(0);
        iconView.setImageDrawable(AppIconLoader.loadIcon(getContext(), process.packageName));
        labelView.setText(item.label);
        detailView.setText(getContext().getString(R.string.power_save_item_detail,
                Formatter.formatShortFileSize(getContext(), process.memory * 1024), item.savedMinutes));
        checkBox.setChecked(process.isChecked());
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.checkListener != null) {
                    item.checkListener.onItemCheckChanged(item, groupIndex, groupType, 0);
                }
            }
        });
    }
}
