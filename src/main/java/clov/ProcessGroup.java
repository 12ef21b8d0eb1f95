package clov;

import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of the battery saver list: type 0 holds the running apps offered for stopping, type 1
 * the running apps the user keeps.
 */
public class ProcessGroup {
    public static final int TYPE_RUNNING = 0;
    public static final int TYPE_KEPT = 1;

    private final int type;
    private final List<ListItem> children = new ArrayList<>();
    public final List<ProcessRunningInfo> allProcesses = new ArrayList<>();
    public final Set<ProcessRunningInfo> selectedProcesses = new HashSet<>();
    ProcessGroupView.OnCheckListener checkListener;

    public ProcessGroup(int type) {
        this.type = type;
    }

    void add(ProcessItem item) {
        children.add(item);
        allProcesses.addAll(item.processes);
        for (ProcessRunningInfo process : item.processes) {
            if (process.isChecked()) {
                selectedProcesses.add(process);
            }
        }
    }

    public int getType() {
        return type;
    }

    public List<ListItem> getChildren() {
        return children;
    }
}
