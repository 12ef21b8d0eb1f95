/*
 * Loads a native image ad through the inherited AdLoader. It sends failures straight on and wraps
 * each loaded offer in a NativeAdImpl for the caller's listener.
 */
package org.lorvaria.ssplib

import android.content.Context

class SspNativeAdLoader @JvmOverloads constructor(context: Context, private val positionId: String, placementId: String, packageName: String? = null, private var splashNativeAd: Boolean = false) : AdLoader(context, placementId, AdTypes.AdType.NATIVE_IMAGE, packageName) {

    fun loadAd(listener: NativeAdListener2) {
        this.loadAdOffer(positionId, object : SspAdLoadListener {
            override fun onLoadFail(errorMessage: String?, errorCode: Int) {
                listener.loadFail(errorMessage, errorCode)
            }

            override fun onLoadSuccess(adOffer: SspAdOffer) {
                // splashNativeAd is fixed at construction, so every ad this loader delivers gets
                // the same setting.
                listener.loadSuccess(NativeAdImpl(adOffer, splashNativeAd))
            }
        })
    }
}
