/*
 * Stand-in for the plugin host engine that loads and runs plugin parts (their code, resources
 * and components inside the host). The engine is a host program of its own and not part of this
 * app: this stand-in finds each part's file and reports that it cannot run it, so no part ever
 * starts and the host keeps its built-in behaviour.
 */
package ppp.mmg.internal.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import ppp.mmg.internal.api.PluginFileManager;

public class SingletonPluginManager {
    private static final String TAG = "spmg.manager";
    private static SingletonPluginManager instance;

    private final PluginFileManager fileManager;

    private SingletonPluginManager(PluginFileManager fileManager) {
        this.fileManager = fileManager;
    }

    public static synchronized SingletonPluginManager getInstance(Context context, PluginFileManager fileManager) {
        if (instance == null) {
            instance = new SingletonPluginManager(fileManager);
        }
        return instance;
    }

    public void startApplication(String partKey, String partSetKey) {
        report(partKey, "application");
    }

    public void startActivity(Context context, String partKey, String partSetKey, String activity,
                              Intent intent, Bundle options) {
        report(partKey, activity);
    }

    private void report(String partKey, String what) {
        File file = fileManager.getPartFile(partKey);
        if (file == null) {
            Log.w(TAG, "part " + partKey + " is not installed, cannot start " + what);
        } else {
            Log.w(TAG, "no plugin engine to run part " + partKey + " from " + file + ", cannot start " + what);
        }
    }
}
