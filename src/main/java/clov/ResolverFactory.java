/*
 * Picks one lazily created resolver per ad type and asks it for the implementation class, passing
 * the default implementation through.
 */
package clov;

/**
 * 按广告类型解析实现类
 */
public class ResolverFactory {

    private static PrimaryClassResolver nativeResolver;
    private static InterstitialClassResolver interstitialResolver;
    private static SecondaryClassResolver splashResolver;

    /**
     * 获取广告类对象的工厂方法
     * @param type 广告类型(@see {@link AdType})
     * @param defaultImpl 默认实现
     * @return 实现了广告对象
     */
    public static Class resolveClass(AdType type, Class defaultImpl) {
        ClassResolver classResolver = null;

        // Each resolver is created on first use and reused afterward; the static fields are shared
        // by all callers.
        switch (type) {
            case TYPE_NATIVE:
                if (nativeResolver == null) {
                    nativeResolver = new PrimaryClassResolver();
                }
                classResolver = nativeResolver;
                break;
            case TYPE_INTERSTITIAL:
                if (interstitialResolver == null) {
                    interstitialResolver = new InterstitialClassResolver();
                }
                classResolver = interstitialResolver;
                break;
            case TYPE_SPLASH:
                if (splashResolver == null) {
                    splashResolver = new SecondaryClassResolver();
                }
                classResolver = splashResolver;
                break;
            default:
        }

        // The result is whatever the chosen resolver returns for defaultImpl.
        return classResolver.resolveImpl(defaultImpl);
    }
}
