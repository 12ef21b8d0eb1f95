package clov;

/**
 * Access to the antivirus database's `hash` table.
 */
public interface HashDao {
}
