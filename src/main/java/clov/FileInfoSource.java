package clov;

/**
 * One cached file as the cloud config delivers it; FileRecord turns it into a row.
 */
public interface FileInfoSource {
    String fileName();

    int fileSize();

    String downloadUrl();

    String md5();

    int downloadSize();

    String mediaDigest();

    String extra();

    long lastModified();
}
