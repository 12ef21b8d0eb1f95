/*
 * Stand-in for the AVL engine's scan result (com.avl.engine), which no registry serves: what
 * AVLEngine.Scan found for one package or file.
 */
package com.avl.engine;

public class AVLAppInfo {
    String packageName;
    String appName;
    String path;
    String virusName;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    /** Null when the engine found nothing. */
    public String getVirusName() {
        return virusName;
    }
}
