package clov;

import org.n.account.core.contract.ErrorHandler;
import org.n.account.core.contract.d;
import org.n.account.core.contract.e;

/**
 * What the app hands the account flows at start: its config, the statistics logger and the handler
 * of server errors.
 */
public class SdkConfig {
    private static e config;
    private static d logger;
    private static ErrorHandler errorHandler;

    public static void init(e config, d logger, ErrorHandler errorHandler) {
        SdkConfig.config = config;
        SdkConfig.logger = logger;
        SdkConfig.errorHandler = errorHandler;
    }

    public static e getConfig() {
        return config;
    }

    public static d getLogger() {
        return logger;
    }

    public static ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public static int getWebFlag() {
        return config.e();
    }
}
