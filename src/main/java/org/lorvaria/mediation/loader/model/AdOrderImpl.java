/*
 * Holds one ad order: its position and placement, the adapter class that serves it, its place in
 * the waterfall echelons, its cost and its expiry. Most members are plain accessors. setClassName
 * also derives the short class name, and parseClassNameData fills the placement id, the HulkAdType
 * and adType from a JSON string or, failing that, from the class name. isExpired compares the
 * clock with the creation time and the lifetime, so setCreatedTimeInMS and setExpiredTime must
 * both be called before expiry takes effect.
 */
package org.lorvaria.mediation.loader.model;

import android.text.TextUtils;

import clov.CommonUtils;

import org.lorvaria.mediation.bean.HulkAdType;
import org.json.JSONObject;

public class AdOrderImpl implements IAdOrder {
    
    private String adPositionId;
    private String adPlacementId;
    private String source;
    private String sourceType;
    private String className;
    /**
     * Last dot-separated segment of className, kept in step by setClassName; it is empty when
     * className is null.
     */
    private String sampleClassName;
    private String classData;
    private String networkId;

    /**
     * String form of the ad type; parseClassNameData overwrites it with hulkAdType.mValue whenever
     * a type is found.
     */
    private String adType;
    
    private int echelonLevel;
    private int indexInEchelon;
    private int cost;
    /**
     * Lifetime in milliseconds counted from createdTimeMillis; zero or less means the order never
     * expires.
     */
    private long expiredTime;
    private long createdTimeMillis;

    /**
     * Assigned only by parseClassNameData, so it stays null until that method runs.
     */
    private HulkAdType hulkAdType;

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getClassData() {
        return classData;
    }

    @Override
    public void setClassData(String classData) {
        this.classData = classData;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public void setClassName(String className) {
        this.className = className;
        // Example: "com.example.FooNativeAd" gives "FooNativeAd"; a name with no dot is kept
        // whole.
        this.sampleClassName = extractSimpleName(className);
    }

    @Override
    public String getNetworkId() {
        return networkId;
    }

    @Override
    public void setNetwordId(String networkId) {
        this.networkId = networkId;
    }

    @Override
    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override public void setCreatedTimeInMS(long timeInMS) {
        this.createdTimeMillis = timeInMS;
    }

    @Override
    public int getEchelonLevel() {
        return echelonLevel;
    }

    @Override
    public void setEchelonLevel(int echelonLevel) {
        this.echelonLevel = echelonLevel;
    }

    @Override
    public int getIndexInEchelon() {
        return indexInEchelon;
    }

    @Override
    public void setIndexInEchelon(int indexInEchelon) {
        this.indexInEchelon = indexInEchelon;
    }

    @Override public void setAdType(String adType) {
        this.adType = adType;
    }
    
    @Override public String getAdType() {
        return this.adType;
    }
    
    /**
     * adPlacementId has no setter; only parseClassNameData assigns it.
     */
    @Override public String getAdPlacementId() {
        return this.adPlacementId;
    }

    @Override public String getAdPositionId() {
        return this.adPositionId;
    }

    @Override
    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    /**
     * Returns adPositionId, so the unit id and the position id are the same value for an order.
     */
    @Override public String getUnitId() {
        return this.adPositionId;
    }

    @Override public String getSource() {
        return this.source;
    }

    @Override public void setSource(String source) {
        this.source = source;
    }

    @Override public boolean isExpired() {
        // A non-positive lifetime turns expiry off, so the order stays usable whatever its age.
        if (expiredTime <= 0) {
            return false;
        }
        long currentTimeInMS = System.currentTimeMillis();
        // The order counts as expired only once now is past both the creation time and creation
        // plus lifetime. Example: created at 1000 with a lifetime of 500, now 1600 gives true and
        // now 1400 gives false; a creation time ahead of the clock also gives false.
        return currentTimeInMS > createdTimeMillis && currentTimeInMS > (createdTimeMillis + expiredTime);
    }

    @Override
    public String getSampleClassName() {
        return sampleClassName;
    }

    @Override
    public int getCost() {
        // A zero or negative cost is reported as 1, so callers always see a positive cost.
        return cost <= 0 ? 1 : cost;
    }

    @Override public void setCost(int cost) {
        this.cost = cost;
    }

    @Override public void parseClassNameData(String className, String classData) {
        // Tries classData JSON first, then className. Malformed JSON is skipped and the className
        // fallback still runs.
        HulkAdType hulkAdType = null;
        try {
            // When classData is null or empty the placement id keeps its old value and only the
            // class-name guess below runs.
            if (!CommonUtils.isNullOrEmpty(classData)) {
                JSONObject jsonObject = new JSONObject(classData);
                // A missing or empty "ad_pid" stores an empty string rather than null.
                String placementId = jsonObject.optString("ad_pid");
                adPlacementId = TextUtils.isEmpty(placementId) ? "" : placementId;

                // ad_type 0 to 4 each select a type. A missing key reads as -1 and, like any other
                // value, leaves the type null so the class-name guess applies.
                int type = jsonObject.optInt("ad_type", -1);
                switch (type) {
                    case 0:
                        hulkAdType = HulkAdType.TYPE_NATIVE;
                        break;
                    case 1:
                        hulkAdType = HulkAdType.TYPE_INTERSTITIAL;
                        break;
                    case 2:
                        hulkAdType = HulkAdType.TYPE_BANNER_300X250;
                        break;
                    case 3:
                        hulkAdType = HulkAdType.TYPE_REWARD;
                        break;
                    case 4:
                        hulkAdType = HulkAdType.TYPE_BANNER_320X50;
                        break;

                    default:
                        hulkAdType = null;
                        break;
                }
            }
        } catch (Exception ignore) {
            // Malformed classData leaves hulkAdType null so the className guess below applies.
        }
        try {
            // Fall back to guessing the type from the adapter class name
            if (hulkAdType == null && !TextUtils.isEmpty(className)) {
                // Order matters: "LiteBanner" is tested before "Banner" because every LiteBanner
                // name also contains Banner, and "Native" is tested first of all. Example:
                // "FooLiteBannerAd" gives TYPE_BANNER_320X50, and a name matching nothing defaults
                // to native.
                if (className.contains("Native")) {
                    hulkAdType = HulkAdType.TYPE_NATIVE;
                } else if (className.contains("Interstitial")) {
                    hulkAdType = HulkAdType.TYPE_INTERSTITIAL;
                } else if (className.contains("LiteBanner")) {
                    hulkAdType = HulkAdType.TYPE_BANNER_320X50;
                } else if (className.contains("Banner")) {
                    hulkAdType = HulkAdType.TYPE_BANNER_300X250;
                } else if (className.contains("Reward")) {
                    hulkAdType = HulkAdType.TYPE_REWARD;
                } else if (className.contains("Splash")) {
                    hulkAdType = HulkAdType.TYPE_SPLASH;
                } else {
                    hulkAdType = HulkAdType.TYPE_NATIVE;
                }
            }

            // The field is set even when the result is null, which happens only when classData
            // gave no type and className is empty; adType then keeps its old value.
            this.hulkAdType = hulkAdType;
            if (hulkAdType != null) {
                adType = hulkAdType.mValue;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public HulkAdType getHulkAdType() {
        return hulkAdType;
    }

    private String extractSimpleName(String className) {
        String simpleClassName = "";
        try {
            // split takes a regex, so the dot is escaped; a null className throws here and the
            // method returns an empty string.
            String[] classNameSplit = className.split("\\.");
            simpleClassName =  classNameSplit[classNameSplit.length - 1];
        } catch (Exception ignore) {
        }
        return simpleClassName;
    }

}
