package clov;

/**
 * Posted when the home scan has finished and HomeFragment.lastNotifyResult holds its result.
 */
public class ScanFinishedEvent {
}
