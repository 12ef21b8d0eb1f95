package clov;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's analytics calls. Each builds one record (the kind of call plus its arguments under
 * fixed keys: _s strings, _l numbers) and hands it to EventReporter's sink.
 */
public class EventTracker {
    private static final int EVENT_ID = 67262581;
    private static final String[] K3 = {"name_s", "container_s", "from_source_s"};
    private static final String[] K4 = {"name_s", "container_s", "from_source_s", "type_s"};
    private static final String[] K5 = {"name_s", "container_s", "from_source_s", "action_s", "text_s"};
    private static final String[] K5N = {"name_s", "container_s", "from_source_s", "result_code_l", "extra_l"};
    private static final String[] K6 = {"name_s", "container_s", "from_source_s", "type_s", "result_code_s", "extra_s"};
    private static final String[] K7 = {"name_s", "container_s", "from_source_s", "position_s", "flag_s", "action_s", "extra_s"};
    private static final String[] K10 = {"name_s", "position_s", "action_s", "container_s", "from_source_s",
            "type_s", "style_s", "text_s", "flag_s", "extra_s"};

    private static void send(String kind, String[] keys, Object... values) {
        Bundle params = new Bundle();
        params.putString("kind_s", kind);
        for (int i = 0; i < values.length && i < keys.length; i++) {
            Object v = values[i];
            if (v instanceof Number) {
                params.putLong(keys[i], ((Number) v).longValue());
            } else if (v != null) {
                params.putString(keys[i], String.valueOf(v));
            }
        }
        EventReporter.getSink().report(EVENT_ID, params);
    }

    public static void logAction(String name, String container, String from) {
        send("action", K3, name, container, from);
    }

    public static void logAction(String name, String container, String from, String action, String text) {
        send("action", K5, name, container, from, action, text);
    }

    public static void logAdEvent(String name, String container, String from, String position, String flag, String action, String extra) {
        send("ad", K7, name, container, from, position, flag, action, extra);
    }

    public static void logAdEvent(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("ad", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logButton(String name, String container, String from, String action, String text) {
        send("button", K5, name, container, from, action, text);
    }

    public static void logCardClick(String from, String name, String container, String size) {
        send("card_click", K4, name, container, from, size);
    }

    public static void logCardEvent(String name, String container, String from, String type) {
        send("card", K4, name, container, from, type);
    }

    public static void logClick(String name, String container, String from) {
        send("click", K3, name, container, from);
    }

    public static void logClick(String name, String container, String from, String type) {
        send("click", K4, name, container, from, type);
    }

    public static void logClick(String name, String container, String from, String type, String code, String extra) {
        send("click", K6, name, container, from, type, code, extra);
    }

    public static void logClick(String name, String container, String from, String position, String flag, String action, String extra) {
        send("click", K7, name, container, from, position, flag, action, extra);
    }

    public static void logClickEvent(String name, String container, String from) {
        send("click", K3, name, container, from);
    }

    public static void logClickEvent(String name, String container, String from, String position, String flag, String action, String extra) {
        send("click", K7, name, container, from, position, flag, action, extra);
    }

    public static void logDialogShow(String name, String container, String from) {
        send("dialog_show", K3, name, container, from);
    }

    public static void logError(String name, String container, String from, String type) {
        send("error", K4, name, container, from, type);
    }

    public static void logEvent(String name, String container, String from) {
        send("event", K3, name, container, from);
    }

    public static void logEvent(String name, String container, String from, String type) {
        send("event", K4, name, container, from, type);
    }

    public static void logEvent(String name, String container, String from, int code, int extra) {
        send("event", K5N, name, container, from, code, extra);
    }

    public static void logEvent(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("event", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logEventWithDay(String name, String container, String from, String day) {
        send("event", K4, name, container, from, day);
    }

    public static void logFeatureAction(Context context, String name, String action, String text, String from) {
        send("feature", new String[]{"name_s", "action_s", "text_s", "from_source_s"}, name, action, text, from);
    }

    public static void logFeatureOpen(String name, String container, String from, String type) {
        send("feature_open", K4, name, container, from, type);
    }

    public static void logFreezeResult(Context context, String result, boolean ready, boolean enabled, long duration, boolean done, String type) {
        send("freeze", new String[]{"result_s", "flag_s", "extra_s", "duration_l", "style_s", "type_s"},
                result, ready, enabled, duration, done, type);
    }

    public static void logNotification(String name, String container, String from, String type) {
        send("notification", K4, name, container, from, type);
    }

    public static void logOperation(String name, String container, String from) {
        send("operation", K3, name, container, from);
    }

    public static void logPageClick(String name, String action, String container, String from, String text) {
        send("page_click", K5, name, container, from, action, text);
    }

    public static void logPageEvent(String name, String container, String from) {
        send("page", K3, name, container, from);
    }

    public static void logPageShow(String name, String container, String from, String type) {
        send("page_show", K4, name, container, from, type);
    }

    public static void logPageView(String name, String container, String from) {
        send("page_view", K3, name, container, from);
    }

    public static void logPageView(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("page_view", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logPopupClick(String name, String container, String from, String type) {
        send("popup_click", K4, name, container, from, type);
    }

    public static void logPopupShow(String name, String container, String from, String type) {
        send("popup_show", K4, name, container, from, type);
    }

    public static void logResult(String name, String container, String from, int code, int extra) {
        send("result", K5N, name, container, from, code, extra);
    }

    public static void logResultJump(String from, String target) {
        send("result_jump", new String[]{"from_source_s", "to_destination_s"}, from, target);
    }

    public static void logScanResult(Context context, String type, String result, long duration, boolean done, String state) {
        send("scan", new String[]{"type_s", "result_s", "duration_l", "flag_s", "text_s"}, type, result, duration, done, state);
    }

    public static void logShow(String name, String container, String from) {
        send("show", K3, name, container, from);
    }

    public static void logShow(String name, String container, String from, String type) {
        send("show", K4, name, container, from, type);
    }

    public static void logShowEvent(String name, String container, String from) {
        send("show", K3, name, container, from);
    }

    public static void logShowEvent(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("show", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logShowWithState(String name, String container, String from, String state) {
        send("show", K4, name, container, from, state);
    }

    public static void logShowWithValue(String name, String container, String from, String value) {
        send("show", K4, name, container, from, value);
    }

    public static void logStatistic(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("statistic", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logTransition(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("transition", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void logView(String name, String container, String from) {
        send("view", K3, name, container, from);
    }

    public static void report(String name, String container, String from) {
        send("report", K3, name, container, from);
    }

    public static void report(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("report", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void reportAdEvent(String name, String container, String from, int code, int extra) {
        send("ad", K5N, name, container, from, code, extra);
    }

    public static void track(String name, String container, String from) {
        send("track", K3, name, container, from);
    }

    public static void trackAdEvent(String name, String position, String action, String container, String from, String type, String style, String text, String flag, String extra) {
        send("ad", K10, name, position, action, container, from, type, style, text, flag, extra);
    }

    public static void trackClick(String name, String container, String from) {
        send("click", K3, name, container, from);
    }

    public static void trackEvent(String name, String container, String from) {
        send("event", K3, name, container, from);
    }

    public static void trackEvent(String name, String container, String from, String type) {
        send("event", K4, name, container, from, type);
    }

    public static void trackFeatureShow(String name, String container, String from, String type) {
        send("feature_show", K4, name, container, from, type);
    }

    public static void trackLocalAdClick(String title) {
        send("local_ad_click", new String[]{"text_s"}, title);
    }

    public static void trackLocalAdShow(String title) {
        send("local_ad_show", new String[]{"text_s"}, title);
    }

    public static void trackPageShow(String name, String container, String from) {
        send("page_show", K3, name, container, from);
    }

    public static void trackShow(String name, String container, String from) {
        send("show", K3, name, container, from);
    }
}
