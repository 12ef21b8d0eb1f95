/*
 * Supplies the intents and state checks that scene code gets through
 * NotificationScheduler.getIntentProvider(). SceneDialogHelper builds each prompt's target from a
 * create*Intent method keyed by scene key and uses isDismissed, isPopupAllowed, getSceneCount and
 * getRatio as gates. The clipboard popup uses createBoostIntent and createCleanIntent.
 */
package com.notification.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface SceneIntentProvider {

    List getScenes();

    void notifyScene(Context context, String key, Bundle settings);

    boolean isSceneOpen(Context context);

    Intent createPageIntent(String onClickSettings);

    Intent createBroadcastIntent(Context context, String onClickBoost);

    Intent createActivityIntent(Context context, String key);

    Intent createFeatureIntent(String key);

    Intent createBoostIntent(String openInAppBoost);

    Intent createHomeIntent(String key);

    Intent createCleanIntent(String CLEAN);

    void recordScene(Context context, String key);

    void markSceneHandled(String key);

    /**
     * tryShowPopDialog returns early when this is false, unless forced.
     */
    boolean isPopupAllowed(Context context);

    long getLastTime(Context context);

    /**
     * tryShowCpuDialog compares this value with out_phone_tmp and prints it in the CPU title.
     */
    int getSceneCount(Context context);

    /**
     * tryShowRamBoostDialog rounds this value and accepts it only between its threshold and 100.
     */
    float getRatio(Context context);

    Intent createServiceIntent(String key);

    /**
     * When true, showNotificationScenes stops right after seeding its start time.
     */
    boolean isDismissed(Context context);

    Intent createAppIntent(String key);

    Intent createDeepLinkIntent(Context context, String deepLink);


    boolean isSceneActive(Context context);

    Intent createPowerIntent(String connectedOnStartService);

    Intent createCustomIntent(Context context, String key);

    Intent createSettingsIntent(String key);

    Intent createKeyIntent(String key);

    Intent createAntiVirusIntent(String key);

    Intent createRubbishIntent(String openInApp);

    Intent createIntentWithKey(Context context, String key);

    Intent createIntentWithList(Context context, List scenes, String key);
}
