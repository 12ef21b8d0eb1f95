package clov;

/** Whether the user asked to limit ad tracking, as last read by AdvertisingIdHelper. */
public class TrackingConfig {
    public static boolean limitAdTracking;
}
