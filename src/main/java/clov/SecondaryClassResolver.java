/*
 * Picks the splash implementation class. When PlacementIndexConfig is enabled, it selects a name
 * from the splash class-name list by the splash index and loads it as a subclass of the requested
 * class, falling back to the requested class if there is no list or no loaded class.
 */
package clov;

import java.util.ArrayList;

import org.lorvaria.mediation.openapi.OpenApiConfig;
import org.lorvaria.mediation.openapi.OpenApiManager;

class SecondaryClassResolver extends ClassResolver {

    /**
     * Static, so the first class that loads is kept for the life of the process, while a null
     * result is looked up again on the next call.
     */
    private static Class cachedClass = null;

    /**
     * 自定义广告类中，开屏的广告位
     */
    @Override
    public Class resolveImpl(Class clazz) {
        if (!PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).isEnabled()) {
            return clazz;
        }
        if (cachedClass != null){
            return cachedClass;
        }
        ArrayList<String> classList = getCandidates();
        if ((classList != null) && (classList.size() > 0)) {
            int maxIndex = classList.size();
            // The index is treated as a 1-based position clamped to the list size: with two names,
            // index 4 selects the second.
            if (getIndex() <= maxIndex){
                maxIndex = getIndex();
            }
            cachedClass = loadSubclass(classList.get(maxIndex - 1), clazz);
        }
        return (cachedClass == null) ? clazz : cachedClass;
    }

    /**
     * 声明使用配置的哪一个
     * @return 下标,即 string 数组的下标
     */
    public int getIndex(){
        return PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).getSplashIndex();
    }

    /**
     * 声明 类别下拥有的 className
     */
    public ArrayList<String> getCandidates(){
        OpenApiConfig openApiConfig = OpenApiManager.getConfig();
        if (openApiConfig != null && openApiConfig.getSplashClassNames() != null){
            return openApiConfig.getSplashClassNames();
        }
        return null;
    }
}
