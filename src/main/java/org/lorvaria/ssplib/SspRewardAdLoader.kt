/*
 * Loads a rewarded-video offer for one position through the AdLoader base, which is set up with
 * the REWARD_VIDEO type. On success it gives callers a RewardAd wrapping the offer and the
 * constructor's context, and on failure it passes the message and code straight through.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.util.Log

class SspRewardAdLoader @JvmOverloads constructor(
    //* 除去position约束 其他参数都是字段 重新考虑设计
    private val context: Context,
    private val positionId: String,
    private val placementId: String,
    private val packageName: String? = null
) : AdLoader(context, placementId, AdTypes.AdType.REWARD_VIDEO, packageName) {

    fun load2(listener: RewardLoadListener) {
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "load(): loading")
        }
        loadAdOffer(positionId, object: org.lorvaria.ssplib.SspAdLoadListener {
            override fun onLoadSuccess(sspAdOffer: SspAdOffer) {
                listener.loadSuccess(RewardAd(sspAdOffer, context))
            }

            override fun onLoadFail(message: String, errorCode: Int) {
                listener.loadFailed(message, errorCode)
            }

        })

    }

    /**
     * Only logs in debug builds; it releases nothing.
     */
    fun destroy2() {
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "destroy(): ")
        }
    }

}
