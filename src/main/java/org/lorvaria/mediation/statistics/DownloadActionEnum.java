/*
 * Download stages, each carrying the text written under the download action key.
 */
package org.lorvaria.mediation.statistics;

public enum DownloadActionEnum {
    START("stat"), DONE("done"), INSTALLED("install");
    public String action;

    DownloadActionEnum(String action) {
        this.action = action;
    }
}
