package com.dranetix.av.lib.bean;

/**
 * The answer of a virus database version check.
 */
public class UpdateInfo {
    /** -1 the check failed, 0 up to date, 1 a newer database can be downloaded. */
    public int status;
    public String currentVersion;
    public String newVersion;
    /** Download size in bytes. */
    public long size;
}
