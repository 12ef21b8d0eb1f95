package clov;

/**
 * One cached key/value pair as the cloud config delivers it; CacheEntry turns it into a row.
 */
public interface CacheEntrySource {
    String key();

    String value();

    int type();
}
