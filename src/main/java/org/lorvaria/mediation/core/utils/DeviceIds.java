/*
 * Offers two ways to read a device identifier; each swallows any exception and reports "-1" when
 * nothing usable comes back.
 */
package org.lorvaria.mediation.core.utils;

import android.text.TextUtils;

import clov.AppContextHolder2;
import clov.DeviceIdentifierProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceIds {
    private static Set<Object> syncSet = Collections.synchronizedSet(new HashSet<Object>());

    public static String getDeviceId() {
        String deviceId = null;
        List<String> deviceIds = null;
        try {
            // Any exception leaves deviceIds null, which falls through to the "-1" result.
            deviceIds = org.obvabex.device.DeviceIdentifier.getDeviceIds(AppContextHolder2.getContext());
        } catch (Exception e) {
        }
        // Only the first entry is used; an empty list or an empty first entry gives "-1".
        if (deviceIds != null && deviceIds.size() > 0) {
            deviceId = deviceIds.get(0);
        }
        return TextUtils.isEmpty(deviceId) ? "-1" : deviceId;
    }

    /**
     * 返回设备标识符，获取失败或为空时返回 "-1"
     */
    public static String getDeviceIdentifier() {
        String deviceIdentifier = null;
        try {
            deviceIdentifier = DeviceIdentifierProvider.getIdentifier();
        } catch (Exception e) {
        }
        if (deviceIdentifier == null || deviceIdentifier.length() < 1 || deviceIdentifier.equals("")) {
            return "-1";
        } else {
            return deviceIdentifier;
        }
    }
}
