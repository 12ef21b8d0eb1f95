package clov;

/**
 * Access to the antivirus database's `cache` table.
 */
public interface CacheDao {
}
