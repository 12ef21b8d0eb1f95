package clov;

/**
 * Whole days between two times.
 */
public class DayCalculator {

    public static int daysBetween(long from, long to) {
        return (int) ((to - from) / (24 * 60 * 60 * 1000L));
    }
}
