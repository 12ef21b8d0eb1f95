package clov;

/**
 * Reports each time the home screen comes to the front.
 */
public class LaunchTracker {

    public static void track() {
        EventTracker.logEvent("Home Launch", "HomePage", "Start");
    }
}
