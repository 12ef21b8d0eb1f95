package org.lorvaria.mediation.openapi;

/**
 * Holds the host's OpenApiConfig; without one the default wrapper activities are used.
 */
public class OpenApiManager {
    private static volatile OpenApiConfig config;

    public static void setConfig(OpenApiConfig openApiConfig) {
        config = openApiConfig;
    }

    public static OpenApiConfig getConfig() {
        return config;
    }
}
