package clov;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the freeze run in progress, which FreezeAccessibilityService drives forward.
 */
public class FreezeManager {
    private static volatile Task current;

    public static Task getCurrent() {
        return current;
    }

    static void setCurrent(Task task) {
        current = task;
    }

    /** One run of FreezeEngine: the packages to stop in order, and where it stands. */
    public static class Task {
        public FreezeEngine.FreezeCallback callback;
        final FreezeEngine engine;
        final List<String> packages;
        final List<String> errors = new ArrayList<>();
        int index = -1;
        /** 0: waiting for the app's settings page, 1: force stop pressed, waiting for the confirm dialog. */
        int stage = 0;

        Task(FreezeEngine engine, List<String> packages, FreezeEngine.FreezeCallback callback) {
            this.engine = engine;
            this.packages = packages;
            this.callback = callback;
        }

        String currentPackage() {
            return index >= 0 && index < packages.size() ? packages.get(index) : null;
        }
    }
}
