package org.lorvaria.mediation.listener;

/**
 * Download and install progress of an app an ad promotes; each call carries the package or file
 * name the network reports.
 */
public interface AdInstallListener {
    void onDownloadStart(String info);

    void onDownloadFailed(String info);

    void onDownloadFinished(String info);

    void onInstalled(String info);
}
