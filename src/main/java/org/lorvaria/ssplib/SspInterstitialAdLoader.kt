/*
 * Loads an interstitial image ad through the inherited AdLoader. It passes the inherited
 * loadAdOffer a callback adapter that turns each loaded offer into an InterstitialAdImpl for the
 * caller's listener.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.util.Log

class SspInterstitialAdLoader @JvmOverloads constructor(private val context: Context, private val positionId: String, placementId: String, packageName: String? = null) : AdLoader(context, placementId, AdTypes.AdType.INTERSTITIAL_IMAGE, packageName) {

    fun loadAd(listener: InterstitialAdListener2) {
        // positionId is kept here and given on each load. placementId goes only to the AdLoader
        // constructor.
        loadAdOffer(positionId, LoadCallbackAdapter(listener))
    }

    /**
     * This method releases nothing. It only writes a debug log line, and only when DebugFlags
     * reports debug mode as on.
     */
    fun destroy() {
        if (DebugFlags.isDebugEnabled()) {
            Log.d("SspLibAA", "destroy(): ")
        }
    }

    class LoadCallbackAdapter(private val listener: InterstitialAdListener2) : SspAdLoadListener {

        override fun onLoadFail(errorMessage: String?, errorCode: Int) {
            listener.loadFail(errorMessage, errorCode)
        }

        /**
         * Each successful load wraps the offer in a new InterstitialAdImpl.
         */
        override fun onLoadSuccess(adOffer: SspAdOffer) {
            listener.loadSuccess(InterstitialAdImpl(adOffer))
        }
    }
}
