/*
 * Reports plugin events (switch, schedule, app start, attach) through AppContextHolder2.sendEvent,
 * always under one fixed statistics name and id. Each event is a Bundle holding a name string and
 * an action string. Static fields keep the schedule and app-start times taken from
 * SystemClock.elapsedRealtime. The start-app event reports time since schedule, and the attach
 * event reports time since app start, so the intended call order is schedule, then start app, then
 * attach. When the earlier time is missing, -1 is sent.
 */
package ppp.mmg.staticapi;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import clov.AppContextHolder2;

public class PluginStatistics {

    private static final String PLUGIN_STATISTICS_NAME = "hulk";
    private static final String PLUGIN_NAME_STRING = "shadow";
    private static final String PLUGIN_ACTION_SCHEDULE = "schedule";
    private static final String PLUGIN_ACTION_START_APP = "start-app";
    private static final String PLUGIN_ACTION_ATTACH = "attach";
    private static final String PLUGIN_ACTION_SWITCH = "switch";
    private static final int PLUGIN_STATISTICS_ID = 67244405;

    //record the time of schedule and start application
    private static long schedulePluginTime = -1;
    /**
     * -1 means the event has not yet happened in this process, and the elapsed-time checks test
     * for it.
     */
    private static long startApplicationTime = -1;

    /**
     * Reports a switch event, with the optional switch type.
     */
    public static void onSendSwitchEvent(String from) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name_s", PLUGIN_NAME_STRING);
        eventBundle.putString("action_s", PLUGIN_ACTION_SWITCH);
        // The type entry is left out entirely when from is null or empty.
        if (!TextUtils.isEmpty(from)) {
            eventBundle.putString("type_s", from);
        }
        onSendEvent(PLUGIN_STATISTICS_ID, eventBundle);
    }

    /**
     * Reports a schedule event and records its time.
     */
    public static void onSendSchedulePluginEvent() {
        schedulePluginTime = SystemClock.elapsedRealtime();
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name_s", PLUGIN_NAME_STRING);
        eventBundle.putString("action_s", PLUGIN_ACTION_SCHEDULE);
        onSendEvent(PLUGIN_STATISTICS_ID, eventBundle);
    }

    /**
     * Reports an application start event with the time elapsed since scheduling, or -1 if unknown.
     */
    public static void onSendStartApplicationEvent() {
        startApplicationTime = SystemClock.elapsedRealtime();
        long timeDiff = -1;
        // Example: scheduled at 1000 ms and started at 1500 ms gives 500. If schedule was never
        // recorded, -1 is sent.
        if (startApplicationTime != -1 && schedulePluginTime != -1 && startApplicationTime >= schedulePluginTime) {
            timeDiff = startApplicationTime - schedulePluginTime;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name_s", PLUGIN_NAME_STRING);
        eventBundle.putString("action_s", PLUGIN_ACTION_START_APP);
        // The same key carries the elapsed time in both the start-app and the attach events.
        eventBundle.putLong("from_position_x_l", timeDiff);
        onSendEvent(PLUGIN_STATISTICS_ID, eventBundle);
    }

    /**
     * Reports an attach event with the time elapsed since the application start, or -1 if unknown.
     */
    public static void onSendPluginAttachEvent(String attachApi, String from) {
        long now = SystemClock.elapsedRealtime();
        long timeDiff;
        // Example: app started at 1500 ms and attach at 2300 ms gives 800. Before any app start,
        // -1 is sent.
        if (now != -1 && startApplicationTime != -1 && now >= startApplicationTime) {
            timeDiff = now - startApplicationTime;
        } else {
            timeDiff = -1;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name_s", PLUGIN_NAME_STRING);
        eventBundle.putString("action_s", PLUGIN_ACTION_ATTACH);
        eventBundle.putString("from_position_s", attachApi);
        eventBundle.putString("from_source_s", from);
        eventBundle.putLong("from_position_x_l", timeDiff);
        onSendEvent(PLUGIN_STATISTICS_ID, eventBundle);
    }

    /**
     * Every public report goes through here with the fixed statistics name.
     */
    private static void onSendEvent(int id, Bundle bundle) {
        AppContextHolder2.sendEvent(PLUGIN_STATISTICS_NAME, id, bundle);
    }
}
