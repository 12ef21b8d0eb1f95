/*
 * Supplies the settings an account SDK reads through AccountConfig, plus the hooks it calls back
 * into. Client id, app name and channel come from AppContextHolder2, and the server URL comes from
 * a string resource. The app id, web flag, login types and extras are fixed. AccountErrorHandler
 * either shows the server message or clears the stored account, depending on the error code, and
 * AnalyticsCallback forwards account events to an analytics tracker.
 */
package clov;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class AccountProvider implements org.n.account.core.contract.AccountConfig {
    public static final int[] supportedTypes = {0};

    public static class AccountErrorHandler implements org.n.account.core.contract.ErrorHandler {
        @Override
        public void handleError(Context context, int code, String message) {
            switch (code) {
                // The server message is shown as it is.
                case -4116:
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
                case 40005:
                case 40012:
                case 40602:
                case 40603:
                    // These four codes drop the stored account. The context is then closed only
                    // when it is an Activity; any other context just loses the account.
                    AccountStore.clearAccount(context);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
            }
        }

        @Override
        public void reset() {
        }
    }

    public static class AnalyticsCallback implements org.n.account.core.contract.AccountLogger {
        org.alex.analytics.Analytics.Tracker logger;

        public AnalyticsCallback(String str) {
            // The tracker is bound to the page name given here, so every event this callback logs
            // is recorded under that one page.
            this.logger = org.alex.analytics.Analytics.getInstance().getTracker().setPage(str);
        }

        @Override
        public void log(int event, Bundle param) {
            this.logger.logEvent(event, param);
        }
    }

    public AccountProvider(Context context) {
    }

    @Override
    public String getClientId() {
        // Any exception from the holder becomes null here, whereas getChannel lets its exceptions
        // reach the caller.
        try {
            return AppContextHolder2.getClientId();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getAppName() {
        try {
            return AppContextHolder2.getAppName();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getChannel() {
        return AppContextHolder2.getChannelId();
    }

    @Override
    public String getAppId() {
        return "YOUR_ACCOUNT_APP_ID";
    }

    @Override
    public String getServerUrl() {
        return AppContextHolder2.getContext().getString(com.renbetor.studio.cleaner.R.string.account_server_url);
    }

    @Override
    public int getWebFlag() {
        return 1;
    }

    @Override
    public int[] getLoginTypes() {
        return new int[]{11};
    }

    @Override
    public Bundle getExtras() {
        return new Bundle();
    }
}
