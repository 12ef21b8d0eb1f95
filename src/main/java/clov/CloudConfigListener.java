/*
 * Receives callbacks from the cloud configuration library and acts on them only in the app's main
 * process. Cloud file updates go, with the stored context, to AdFrequencyConfig. Attribute updates
 * are filtered by name before they reach onTradeUpdated.
 */
package clov;

import android.content.Context;

import java.util.Map;

public class CloudConfigListener implements CloudInitListener, org.dorravio.library.d.a, org.dorravio.library.d.b_2 {
    private Context context;

    public CloudConfigListener(Context context2) {
        this.context = context2;
    }

    @Override
    public void onInitFinished(boolean z) {
        AppContextHolder2.isMainProcess();
    }

    @Override
    public void onAttributeUpdate(String str, Map<String, String> map) {
        if (AppContextHolder2.isMainProcess()) {
            dispatchTradeUpdate(str, map);
        }
    }

    @Override
    public void onCloudFileUpdated(String str) {
        if (!AppContextHolder2.isMainProcess()) {
            return;
        }
        AdFrequencyConfig.update(this.context, str);
    }

    private void dispatchTradeUpdate(String str, Map<String, String> map) {
        // Names are matched ignoring case, so "trade_notifyads" is routed the same as
        // "Trade_NotifyAds"; any other attribute name is dropped.
        if ("Trade_NotifyAds".equalsIgnoreCase(str) || "g_trade_locker_v5_ad".equalsIgnoreCase(str) || "g_trade_locker_v5".equalsIgnoreCase(str)) {
            onTradeUpdated(str, map);
        }
    }

    private void onTradeUpdated(String str, Map<String, String> map) {
    }
}
