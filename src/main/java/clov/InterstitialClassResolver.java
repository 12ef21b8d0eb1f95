/*
 * Picks the interstitial implementation class. When PlacementIndexConfig is enabled, it takes the
 * interstitial class-name list from OpenApiManager, chooses one entry by the interstitial index,
 * and loads it as a subclass of the requested class. In every other case it falls back to the
 * requested class.
 */
package clov;

import java.util.ArrayList;

import org.lorvaria.mediation.openapi.OpenApiConfig;
import org.lorvaria.mediation.openapi.OpenApiManager;

class InterstitialClassResolver extends ClassResolver {

    /**
     * Static, so the first successful resolution is reused for the life of the process; a null
     * load result leaves it empty, and the lookup is retried on the next call.
     */
    private static Class cachedClass = null;
    /**
     * 自定义抽象类中，次要的广告位
     */
    @Override
    public Class resolveImpl(Class clazz) {
        if (!PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).isEnabled()) {
            return clazz;
        }
        if (cachedClass != null) {
            return cachedClass;
        }
        ArrayList<String> classList = getCandidates();
        if ((classList != null) && (classList.size() > 0)) {
            int maxIndex = classList.size();
            // The index is a 1-based position capped at the list size: with three names, index 2
            // picks the second and index 5 picks the third.
            if (getIndex() <= maxIndex) {
                maxIndex = getIndex();
            }
            cachedClass = loadSubclass(classList.get(maxIndex - 1), clazz);
        }
        return (cachedClass == null) ? clazz : cachedClass;
    }

    /**
     * 声明使用配置的哪一个
     *
     * @return 下标,即 string 数组的下标
     */
    public int getIndex() {
        return PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).getInterIndex();
    }

    /**
     * 声明 类别下拥有的 className
     */
    public ArrayList<String> getCandidates() {
        OpenApiConfig openApiConfig = OpenApiManager.getConfig();
        if (openApiConfig != null && openApiConfig.getInterstitialClassNames() != null){
            return openApiConfig.getInterstitialClassNames();
        }
        return null;
    }
}
