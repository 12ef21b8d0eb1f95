package clov;

/** A value a card keeps for a key, with the time it was stored. */
public class CacheEntry {
    public Object value;
    public long timestamp;
}
