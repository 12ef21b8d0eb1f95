/*
 * Static endpoint paths plus one shared base URL. The request classes concatenate the base URL
 * with a path to form each address.
 */
package clov;

public class ApiPaths {
    public static String weatherPath = "/api/v3/weather/get_data";
    public static String cityPath = "/api/v3/city/search";

    private static String baseUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ApiPaths.baseUrl = baseUrl;
    }
}
