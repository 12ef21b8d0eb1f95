package clov;

/**
 * One app's info as the cloud config delivers it; AppInfoRecord turns it into a row.
 */
public interface AppInfoSource {
    String packageName();

    int versionCode();

    String versionName();

    String downloadUrl();

    String md5();

    int fileSize();

    String mediaDigest();

    String title();

    String subtitle();

    String iconUrl();

    String extra();

    String alias();

    String signature();

    String notifyIconUrl();

    String notifyTitle();

    String notifySubtitle();

    String appLabel();

    String appIcon();

    int flag();
}
