package clov;

import android.content.Intent;

import java.util.List;

/**
 * One scene message: what a notification or a scene popup shows, where a tap leads, and how often
 * the scheduler may send it.
 */
public class NotificationInfo {
    public String key;
    public String title;
    public String bigTitle;
    public String subTitle;
    public String content;
    public String buttonText;
    public Object value;
    public String unit;
    public int iconResId;
    public int tickerResId;
    public Intent intent;
    public int intentType;
    public int type;
    public int notificationId;
    public int headsUp;
    public int priority;
    public int delay;
    public int cooldown;
    public int maxTimes;
    public IntervalUnit intervalUnit = IntervalUnit.HOURS;
    public List<String> packageNames;

    public static <T> Builder<T> newBuilder() {
        return new Builder<>();
    }

    public static Builder<Object> builder() {
        return new Builder<>();
    }

    /**
     * T is the type of the shown value.
     */
    public static class Builder<T> {
        private final NotificationInfo info = new NotificationInfo();

        public Builder<T> setKey(String key) {
            info.key = key;
            return this;
        }

        public Builder<T> setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder<T> setBigTitle(String bigTitle) {
            info.bigTitle = bigTitle;
            return this;
        }

        public Builder<T> setSubTitle(String subTitle) {
            info.subTitle = subTitle;
            return this;
        }

        public Builder<T> setContent(String content) {
            info.content = content;
            return this;
        }

        public Builder<T> setButtonText(String buttonText) {
            info.buttonText = buttonText;
            return this;
        }

        public Builder<T> setValue(T value) {
            info.value = value;
            return this;
        }

        /**
         * The unit shown after the value, e.g. "MB".
         */
        public Builder<T> setSubValue(String unit) {
            info.unit = unit;
            return this;
        }

        public Builder<T> setIcon(int iconResId) {
            info.iconResId = iconResId;
            return this;
        }

        public Builder<T> setTickerText(int tickerResId) {
            info.tickerResId = tickerResId;
            return this;
        }

        public Builder<T> setIntent(Intent intent) {
            info.intent = intent;
            return this;
        }

        public Builder<T> setType(int type) {
            info.type = type;
            return this;
        }

        public Builder<T> setId(int id) {
            info.notificationId = id;
            return this;
        }

        public Builder<T> setPriority(int priority) {
            info.priority = priority;
            return this;
        }

        /**
         * Seconds before the scheduler shows the message.
         */
        public Builder<T> setDelay(int delay) {
            info.delay = delay;
            return this;
        }

        /**
         * Least time between two shows of the key, in the unit given by setUnit.
         */
        public Builder<T> setCooldown(int cooldown) {
            info.cooldown = cooldown;
            return this;
        }

        public Builder<T> setMaxTimes(int maxTimes) {
            info.maxTimes = maxTimes;
            return this;
        }

        public Builder<T> setUnit(IntervalUnit unit) {
            info.intervalUnit = unit;
            return this;
        }

        public Builder<T> key(String key) {
            return setKey(key);
        }

        public Builder<T> bigTitle(String bigTitle) {
            return setBigTitle(bigTitle);
        }

        public Builder<T> subTitle(String subTitle) {
            return setSubTitle(subTitle);
        }

        public Builder<T> buttonText(String buttonText) {
            return setButtonText(buttonText);
        }

        public Builder<T> intent(Intent intent) {
            return setIntent(intent);
        }

        public Builder<T> value(T value) {
            return setValue(value);
        }

        public NotificationInfo build() {
            return info;
        }
    }
}
