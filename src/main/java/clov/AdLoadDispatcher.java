/*
 * Turns the class name in an ad parameter into an adapter through AdapterRegistry and starts a
 * load with it, reporting failures to the listener as adapter-not-found. A supported adapter has
 * its source and parse tags copied into the parameter. When the parse tag is "tx1", the load is
 * handed to GdtInterActivity through WrapperAdCache, keyed by the real placement id. Otherwise the
 * adapter loads directly with an application-context provider. The adapter is returned only when a
 * load was started or handed off.
 */
package clov;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.lorvaria.mediation.bean.AdLoadBundle;
import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.core.wrapperads.GdtInterActivity;
import org.lorvaria.mediation.core.wrapperads.WrapperAdCache;

public class AdLoadDispatcher {

  /**
   * @return 成功发起加载时返回 adapter，否则返回 null
   */
  public static AdNetwork dispatchLoad(Context context, BaseAdParameter baseAdParameter,
      AdLoadListener loadCallback) {
    // A null parameter or an empty class name leaves the empty string here, and that string is
    // still passed to the registry.
    String className = "";
    if (baseAdParameter != null && !TextUtils.isEmpty(baseAdParameter.className)) {
      className = baseAdParameter.className;
    }
    AdNetwork adNetwork = null;
    try {
      // Reflection failures, such as an unknown class name, land in the catch below and return
      // null after a single error callback.
      adNetwork = AdapterRegistry.createAdapterByName(className.trim());
    } catch (Exception e) {
      loadCallback.onLoadResult(new AdErrorCode(
              MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.code,
              MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.message),
          null, false);
      return null;
    }
    try {
      if (adNetwork != null && adNetwork.isSupport()) {
        baseAdParameter.sourceTag = adNetwork.getSourceTag();
        baseAdParameter.placementTag = adNetwork.getSourceParseTag();
        // Any exception in this block, including one from a null parse tag here, is caught by the
        // outer handler and reported as adapter-not-found.
        if (baseAdParameter.placementTag.equals("tx1")) {
          try {
            Intent intent = new Intent(context, GdtInterActivity.class);
            AdLoadBundle adLoadBundle = new AdLoadBundle(adNetwork, baseAdParameter, loadCallback);
            // The bundle is cached under the same placement id that goes into the intent extra
            // below.
            WrapperAdCache.putBean(baseAdParameter.realPlacementId, adLoadBundle);
            intent.putExtra("ad_status_key", "ad_status_load");
            intent.putExtra("placementId", baseAdParameter.realPlacementId);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          } catch (Exception ignored) {

          }
        } else {
          adNetwork.loadAd(
              ContextProviders.createContextProvider(context.getApplicationContext()),
              baseAdParameter,
              loadCallback);
        }
        // Reached after a hand-off even when starting the activity threw, because that exception
        // is swallowed and no callback is made for it.
        return adNetwork;
      } else {
        loadCallback.onLoadResult(new AdErrorCode(
                MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.code,
                MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.message),
            null, false);
      }
    } catch (Exception e) {
      loadCallback.onLoadResult(new AdErrorCode(
              MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.code,
              MediationErrorType.NATIVE_ADAPTER_NOT_FOUND.message),
          null, false);
    }
    return null;
  }
}
