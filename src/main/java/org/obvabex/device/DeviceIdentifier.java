/*
 * Returns this device's identifiers as a list of strings, looked up in three tiers. The tiers are
 * a static in-memory list, then a JSON array string stored through CloudInitializer, then a fresh
 * read from telephony. Reading needs READ_PHONE_STATE; SIM readers are tried in a fixed order, and
 * TelephonyManager's own id is the fallback. A non-empty fresh result fills the memory list and is
 * saved, so later calls skip the telephony read.
 */
package org.obvabex.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import clov.CloudInitializer;
import clov.AppContextHolder2;
import clov.ActivityUtils;
import clov.PermissionUtils;
import clov.DeviceIdPrefs;
import clov.SubscriptionSimReader;
import clov.LenovoSimReader;
import clov.PadbioSimReader;
import clov.MotoSimReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceIdentifier {
    /**
     * Shared by all callers; every read or write of it happens inside a block synchronized on
     * DeviceIdentifier.class.
     */
    private static final List<String> cachedIds = new ArrayList<>();

    /**
     * Missing or empty stored text gives an empty list. If the JSON is malformed, the entries read
     * before the error are kept and the exception is swallowed.
     */
    private static List<String> loadCachedIds() {
        List<String> list = new ArrayList<>(3);
        String idsStr = CloudInitializer.getString(AppContextHolder2.getContext(),
                DeviceIdPrefs.getPrefsName(AppContextHolder2.getContext()),
                DeviceIdPrefs.KEY_IDS, "");
        if (!TextUtils.isEmpty(idsStr)) {
            try {
                JSONArray jsonArray = new JSONArray(idsStr);
                int length = jsonArray.length();
                for (int i = 0; i < length; ++i) {
                    list.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    /**
     * Falls back to a single-element list holding tm.getDeviceId() when the reader gave null or
     * only empty entries. For example, ["", null] becomes [defaultId]. Any non-empty entry keeps
     * the reader's list unchanged.
     */
    private static List<String> pickIds(TelephonyManager tm, List<String> ids) {
        if (ids == null) {
            ids = Arrays.asList(tm.getDeviceId());
        } else {
            boolean hasId = false;
            for (String id: ids) {
                if (!TextUtils.isEmpty(id)) {
                    hasId = true;
                    break;
                }
            }
            if (!hasId) {
                ids = Arrays.asList(tm.getDeviceId());
            }
        }
        return ids;
    }

    public static void requestPhoneStatePermission(Context c) {
        // Opens PhonePermissionActivity only when the permission is currently denied; otherwise it
        // does nothing.
        if (PermissionUtils.checkPermission(c, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            Intent intent = new Intent(c, PhonePermissionActivity.class);
            ActivityUtils.startActivity(c, intent, true);
        }
    }

    private static void saveIds(List<String> ids) {
        // An empty result is never written, so the next call tries to collect ids again.
        if (ids != null && !ids.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String id: ids) {
                jsonArray.put(id);
            }
            CloudInitializer.putString(AppContextHolder2.getContext(),
                    DeviceIdPrefs.getPrefsName(AppContextHolder2.getContext()),
                    DeviceIdPrefs.KEY_IDS, jsonArray.toString());
        }
    }

    // Looks in memory first, then in the stored ids, and finally reads them from the device.
    public static List<String> getDeviceIds(Context c) {
        synchronized (DeviceIdentifier.class) {
            if (!cachedIds.isEmpty()) {
                // Returns a copy so callers cannot change the shared cache.
                return new ArrayList<>(cachedIds);
            }
        }
        List<String> ids = loadCachedIds();
        if (!ids.isEmpty()) {
            synchronized (DeviceIdentifier.class) {
                for (String id: ids) {
                    cachedIds.add(id);
                }
            }
        } else {
            ids = collectDeviceIds(c);
            if (!ids.isEmpty()) {
                synchronized (DeviceIdentifier.class) {
                    for (String id: ids) {
                        cachedIds.add(id);
                    }
                }
                saveIds(ids);
            } else {
                // Collection found nothing, so the caller gets a new empty list and nothing is
                // cached or saved.
                ids = new ArrayList<>();
            }
        }
        return ids;
    }

    private static List<String> collectDeviceIds(Context c) {
        // Without READ_PHONE_STATE it returns an empty list before touching TelephonyManager.
        if (PermissionUtils.checkPermission(c, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            return new ArrayList<>();
        }
        List<String> ids = new ArrayList<>(2);
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            List<String> list;
            // From API 22 the subscription-based reader is tried first. Both branches then try the
            // Moto, Lenovo and Padbio readers in that order, and the first one whose isAvailable
            // is true supplies the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionSimReader ssl = new SubscriptionSimReader(c);
                if (ssl.isAvailable()) {
                    list = ssl.getDeviceIds();
                    list = pickIds(tm, list);
                } else {
                    MotoSimReader moto = new MotoSimReader();
                    if (moto.isAvailable()) {
                        list = moto.getDeviceIds();
                        list = pickIds(tm, list);
                    } else {
                        LenovoSimReader lenovo = new LenovoSimReader(c);
                        if (lenovo.isAvailable()) {
                            list = lenovo.getDeviceIds();
                            list = pickIds(tm, list);
                        } else {
                            PadbioSimReader padbio = new PadbioSimReader(c);
                            if (padbio.isAvailable()) {
                                list = padbio.getDeviceIds();
                                list = pickIds(tm, list);
                            } else {
                                list = Arrays.asList(tm.getDeviceId());
                            }
                        }
                    }
                }
            } else {
                MotoSimReader moto = new MotoSimReader();
                if (moto.isAvailable()) {
                    list = moto.getDeviceIds();
                    list = pickIds(tm, list);
                } else {
                    LenovoSimReader lenovo = new LenovoSimReader(c);
                    if (lenovo.isAvailable()) {
                        list = lenovo.getDeviceIds();
                        list = pickIds(tm, list);
                    } else {
                        PadbioSimReader padbio = new PadbioSimReader(c);
                        if (padbio.isAvailable()) {
                            list = padbio.getDeviceIds();
                            list = pickIds(tm, list);
                        } else {
                            list = Arrays.asList(tm.getDeviceId());
                        }
                    }
                }
            }

            HashSet<String> set = new HashSet<>(list);
            List<String> combined = new ArrayList<>(list.size());
            String defaultId = tm.getDeviceId();
            for (String id: set) {
                if (!TextUtils.isEmpty(id)) {
                    // The default id is skipped here so that it appears only once, at the head of
                    // the list.
                    if (!id.equals(defaultId))
                        ids.add(id);
                }
            }
            // An empty or null default id is left out, so the list may not contain the
            // TelephonyManager id at all.
            if (!TextUtils.isEmpty(defaultId)) {
                ids.add(0, defaultId);
            }
        } catch (Exception e) {
            // Any failure in the readers or telephony calls gives an empty list, so getDeviceIds
            // neither caches nor saves anything.
            ids = new ArrayList<>();
            e.printStackTrace();
        }
        return ids;
    }
}
