package clov;

/**
 * Access to the antivirus database's `upload` table.
 */
public interface UploadDao {
}
