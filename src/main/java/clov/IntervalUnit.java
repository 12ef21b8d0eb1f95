package clov;

/**
 * The unit of a scene's cooldown.
 */
public enum IntervalUnit {
    MINUTES(60 * 1000L),
    HOURS(60 * 60 * 1000L),
    DAYS(24 * 60 * 60 * 1000L);

    private final long millis;

    IntervalUnit(long millis) {
        this.millis = millis;
    }

    public long toMillis(long count) {
        return count * millis;
    }
}
