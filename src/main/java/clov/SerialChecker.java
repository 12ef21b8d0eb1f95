package clov;

import android.util.Log;

/**
 * Logs the failures of one scan stage under its name.
 */
public class SerialChecker {
    private final String name;

    public SerialChecker(String name) {
        this.name = name;
    }

    public void report(Exception e) {
        Log.w(name, e);
    }
}
