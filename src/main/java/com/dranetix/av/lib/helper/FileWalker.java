package com.dranetix.av.lib.helper;

import android.content.Context;

import clov.ScanEvents;
import clov.ScanTargets;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Walks the storage volumes for APK files, hands each to the scan and ends the scan when done.
 */
public class FileWalker {

    private static final int MAX_DEPTH = 8;

    public static void walk(Context context, List<ScanTargets.Target> targets, ScanEvents events) {
        if (targets != null) {
            for (ScanTargets.Target target : targets) {
                if (target != null && target.entry != null && target.entry.path != null) {
                    walk(new File(target.entry.path), events, 0);
                }
            }
        }
        events.finishScan();
    }

    private static void walk(File dir, ScanEvents events, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        events.onStatus(dir.getAbsolutePath());
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    walk(child, events, depth + 1);
                }
            } else if (child.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
                events.scanFile(child.getAbsolutePath());
            }
        }
    }
}
