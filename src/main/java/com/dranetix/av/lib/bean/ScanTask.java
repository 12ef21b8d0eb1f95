package com.dranetix.av.lib.bean;

/**
 * One item queued for AntivirusScanner's worker: a package name or a file path.
 */
public class ScanTask {
    public enum Type {
        CHECK_PACKAGE,
        CHECK_FILE
    }

    public Type type;
    public String target;
}
