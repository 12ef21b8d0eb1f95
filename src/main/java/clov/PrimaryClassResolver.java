/*
 * Picks the native implementation class. When PlacementIndexConfig is enabled, it selects a name
 * from the native class-name list by the native index and loads it as a subclass of the requested
 * class, falling back to the requested class if the list is missing or the load yields null.
 */
package clov;

import java.util.ArrayList;

import org.lorvaria.mediation.openapi.OpenApiConfig;
import org.lorvaria.mediation.openapi.OpenApiManager;

class PrimaryClassResolver extends ClassResolver{

    /**
     * Static, so one resolved class serves every instance for the life of the process, and a null
     * result is retried on each call.
     */
    private static Class cachedClass = null;
    /**
     * 自定义抽象类中，主要的广告位
     */
    @Override
    public Class resolveImpl(Class clazz) {
        // The enabled check runs before the cache lookup, so disabling the config later returns
        // the requested class even after a class was cached.
        if (!PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).isEnabled()) {
            return clazz;
        }
        if (cachedClass != null) {
            return cachedClass;
        }
        ArrayList<String> classList = getCandidates();
        if ((classList != null) && (classList.size() > 0)){
            int maxIndex = classList.size();
            // The position is 1-based and capped at the list size, so an index of 1 selects the
            // first name.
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
        return PlacementIndexConfig.getInstance(AppContextHolder2.getContext()).getNativeIndex();
    }

    /**
     * 声明 类别下拥有的 className
     */
    public ArrayList<String> getCandidates(){
        OpenApiConfig openApiConfig = OpenApiManager.getConfig();
        if (openApiConfig != null && openApiConfig.getNativeClassNames() != null){
            return openApiConfig.getNativeClassNames();
        }
        return null;
    }
}
