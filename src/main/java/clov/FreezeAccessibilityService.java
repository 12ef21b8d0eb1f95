package clov;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Drives the freeze run of FreezeEngine: on each app's settings page it presses "Force stop" and
 * confirms the dialog. Announces itself with BROADCAST_ACCESSIBILITY_ENABLED once bound.
 */
public class FreezeAccessibilityService extends AccessibilityService {
    static volatile FreezeAccessibilityService instance;

    private static final String[] FORCE_STOP_IDS = {
            "com.android.settings:id/force_stop_button", "com.android.settings:id/right_button"};
    private static final String[] FORCE_STOP_TEXTS = {"Force stop", "FORCE STOP", "强行停止", "强制停止", "結束運作"};
    private static final String CONFIRM_ID = "android:id/button1";

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED").setPackage(getPackageName()));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        FreezeManager.Task task = FreezeManager.getCurrent();
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (task == null || task.currentPackage() == null || root == null) {
            return;
        }
        if (task.stage == 0) {
            AccessibilityNodeInfo button = find(root, FORCE_STOP_IDS, FORCE_STOP_TEXTS);
            if (button == null) {
                return;
            }
            if (!button.isEnabled()) {
                // The app is not running: nothing to stop.
                task.engine.onStopped(task);
            } else if (button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                task.stage = 1;
            }
        } else {
            AccessibilityNodeInfo confirm = find(root, new String[]{CONFIRM_ID}, new String[0]);
            if (confirm != null && confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                task.engine.onStopped(task);
            }
        }
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo root, String[] ids, String[] texts) {
        for (String id : ids) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(id);
            if (nodes != null && !nodes.isEmpty()) {
                return nodes.get(0);
            }
        }
        for (String text : texts) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            if (nodes != null) {
                for (AccessibilityNodeInfo node : nodes) {
                    if (node.isClickable()) {
                        return node;
                    }
                    if (node.getParent() != null && node.getParent().isClickable()) {
                        return node.getParent();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
        // Nothing is spoken or played, so there is no feedback to stop.
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        FreezeManager.Task task = FreezeManager.getCurrent();
        if (task != null) {
            task.engine.cancel(task, true);
        }
        return super.onUnbind(intent);
    }
}
