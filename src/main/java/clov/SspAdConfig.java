package clov;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Maps incoming ids to replacement ids. The map comes from "ssp.ad.id.data", a JSON array of
 * two-element arrays, for example [["a","b"]].
 */
public class SspAdConfig extends PropertyConfig {
    private static volatile SspAdConfig instance;
    private HashMap<String, String> idMap;
    private SspAdConfig(Context appContext) {
        super(appContext, "ssp_ad_config.prop");
    }

    public static SspAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SspAdConfig.class) {
                if (instance == null) {
                    instance = new SspAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private String getIdData() {
        return getString("ssp.ad.id.data", "");
    }

    /**
     * 获取ssp 开关
     */
    public boolean isIdEnabled() {
        return getInt("ssp.ad.id.enable", 0) == 1;
    }
    /**
     * Synchronized so two callers do not fill idMap at the same time. On a JSON error, pairs read
     * before the bad item stay in the map. A repeated id keeps the last value.
     */
    private synchronized void parseIdData() {
        try {
            String idData = getIdData();
            if (TextUtils.isEmpty(idData)) {
                return;
            }
            if (idMap == null) {
                idMap = new HashMap<>();
            }
            JSONArray jsonArray = new JSONArray(idData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray itemJSONArray = jsonArray.getJSONArray(i);
                String id = itemJSONArray.getString(0);
                String ad = itemJSONArray.getString(1);
                idMap.put(id, ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the switch is off, when the data is empty, or when the id is not listed.
     */
    public String getId(String id) {
        if (!isIdEnabled()) {
            return null;
        }
        synchronized (this) {
            // Parsing is lazy and is retried on each call while the map stays empty.
            if (idMap == null || idMap.size() < 1) {
                parseIdData();
            }
            if (idMap != null && idMap.size() > 0) {
                return idMap.get(id);
            }
            return null;
        }
    }


}
