package clov;

/**
 * Access to the antivirus database's `mark` table.
 */
public interface MarkDao {
}
