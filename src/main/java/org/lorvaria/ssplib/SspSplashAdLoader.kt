/*
 * Loads a splash offer for one position through the AdLoader base, typed SPLASH, and adapts the
 * result to a SplashAdListener through the private SplashLoadCallback.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.util.Log

class SspSplashAdLoader @JvmOverloads constructor(
    private val context: Context,
    private val positionId: String,
    private val placementId: String,
    private val packageName: String? = null
) : AdLoader(context, placementId, AdTypes.AdType.SPLASH, packageName) {

    fun load(listener: SplashAdListener) {
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "SspSplashAdLoader -> load")
        }
        loadAdOffer(positionId, SplashLoadCallback(listener))
    }


    private class SplashLoadCallback(private val listener: SplashAdListener) : SspAdLoadListener {
        override fun onLoadSuccess(sspAdOffer: SspAdOffer) {
            listener.onAdLoaded(SplashAdImpl(sspAdOffer))
        }

        override fun onLoadFail(message: String, errorCode: Int) {
            // The listener takes the code before the message, the reverse of onLoadFail's order.
            listener.onFailed(errorCode, message)
        }
    }
}
