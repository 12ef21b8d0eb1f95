package com.taldario.locker.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import clov.AppContextHolder2;

import com.bralevex.keepalive.CleanOneService;

/**
 * Keeps the process that listens to the screen alive through the keep-alive service.
 */
public class ServiceStarter {
    public static void start() {
        Context context = AppContextHolder2.getContext();
        try {
            ContextCompat.startForegroundService(context, new Intent(context, CleanOneService.class));
        } catch (IllegalStateException e) {
            // Not allowed from the background on Android 12+: the service starts with the app.
        }
    }
}
