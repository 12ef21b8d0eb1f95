package clov;

/**
 * Access to the antivirus database's `abnormal` table.
 */
public interface AbnormalDao {
}
