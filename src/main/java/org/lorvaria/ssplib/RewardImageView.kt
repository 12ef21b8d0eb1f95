/*
 * A FrameLayout that inflates the reward_image_view layout and forwards two clicks, on the close
 * area and on the end-cover image, to one RewardImageListener. The listener can be set at any
 * time. Until it is set, clicks do nothing.
 */
package org.lorvaria.ssplib

import com.renbetor.studio.cleaner.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import clov.AdImageUtils

class RewardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: RewardImageListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.reward_image_view, this)
        // The !! throws at inflation if the layout lacks either id, so both views must exist in
        // reward_image_view.
        findViewById<FrameLayout>(R.id.interstitial_close)!!.setOnClickListener {
            listener?.onClose()
        }
        findViewById<ImageView>(R.id.video_cover_end)!!.setOnClickListener {
            listener?.onCoverClick()
        }
    }

    fun setVideoEndCover(endCoverUrl: String) {
        // Loads the image into the same view that reports onCoverClick. AdImageUtils decides how
        // and when the image arrives.
        AdImageUtils.loadImage(context, endCoverUrl, findViewById(R.id.video_cover_end))
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setIRewardImageListener(listener: RewardImageListener) {
        this.listener = listener;
    }

    interface RewardImageListener {

        fun onClose()
        fun onCoverClick()
    }
}
