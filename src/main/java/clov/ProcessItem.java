package clov;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the battery saver list: one app and its running process info.
 */
public class ProcessItem implements ListItem {
    public static final int TYPE_PROCESS = 1;

    public final String label;
    public List<ProcessRunningInfo> processes = new ArrayList<>();
    /** Battery minutes stopping the app gives back. */
    public int savedMinutes;
    ProcessItemView.OnCheckListener checkListener;

    public ProcessItem(String label, ProcessRunningInfo process, int savedMinutes) {
        this.label = label;
        this.savedMinutes = savedMinutes;
        processes.add(process);
    }

    @Override
    public int getType() {
        return TYPE_PROCESS;
    }
}
