package clov;

import org.n.account.core.contract.AccountConfig;
import org.n.account.core.contract.AccountLogger;
import org.n.account.core.contract.ErrorHandler;

/**
 * What the app hands the account flows at start: its config, the statistics logger and the handler
 * of server errors.
 */
public class SdkConfig {
    private static AccountConfig config;
    private static AccountLogger logger;
    private static ErrorHandler errorHandler;

    public static void init(AccountConfig config, AccountLogger logger, ErrorHandler errorHandler) {
        SdkConfig.config = config;
        SdkConfig.logger = logger;
        SdkConfig.errorHandler = errorHandler;
    }

    public static AccountConfig getConfig() {
        return config;
    }

    public static AccountLogger getLogger() {
        return logger;
    }

    public static ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public static int getWebFlag() {
        return config.getWebFlag();
    }
}
