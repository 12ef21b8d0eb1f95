package com.zenlenix.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Memory figures of the device from /proc/meminfo, in kB. */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    private static Map<String, Long> readMemInfo() {
        Map<String, Long> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length >= 2) {
                    try {
                        values.put(parts[0].replace(":", ""), Long.parseLong(parts[1]));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return values;
    }

    private static long get(Map<String, Long> values, String key) {
        Long value = values.get(key);
        return value == null ? 0 : value;
    }

    public static long getTotalMemory() {
        return get(readMemInfo(), "MemTotal");
    }

    /** Memory nobody uses at all. */
    public static long getFreeMemory() {
        return get(readMemInfo(), "MemFree");
    }

    /** Memory that can be handed to apps: free memory plus caches the system can drop. */
    public static long getAvailableMemory() {
        Map<String, Long> values = readMemInfo();
        if (values.containsKey("MemAvailable")) {
            return get(values, "MemAvailable");
        }
        return get(values, "MemFree") + get(values, "Buffers") + get(values, "Cached");
    }

    /** A byte count as text, such as "512 MB". */
    public static String formatSize(long bytes) {
        String[] parts = FormatUtils.formatSize(bytes);
        return parts[0] + " " + parts[1];
    }
}
