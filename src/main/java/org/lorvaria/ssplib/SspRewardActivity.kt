/*
 * Hosts a full-screen rewarded video for the ad whose placement id arrives in the launching
 * intent, and finishes at once when the id or its offer is missing. The offer is bound to the
 * video view, and that view's play callbacks drive the flow: preparation shows the video,
 * completion grants the reward and swaps to an end cover image, and cover clicks and closing are
 * passed to the ad's listener. The rewardGranted and endCoverShown flags decide whether back is
 * honoured and whether onRestart resumes the video, while onStop and onDestroy pause playback.
 */
package org.lorvaria.ssplib

import com.renbetor.studio.cleaner.R

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import clov.Util

class SspRewardActivity: Activity() {
    private lateinit var adOffer: SspAdOffer

    /**
     * Looked up by placement id from AdManager; every listener call goes through safe calls, so a
     * null ad skips the callbacks.
     */
    private var ad: RewardAd? = null

    /**
     * Set only when playback completes; until then onBackPressed swallows the back key.
     */
    private var rewardGranted = false

    /**
     * Set by showEndCover so that onRestart stops resuming the video once the cover has replaced
     * it.
     */
    private var endCoverShown = false

    /**
     * The application context, kept for the click handler in onCoverClick.
     */
    private lateinit var context: Context


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = applicationContext
        setupAd()
    }

    private fun setupAd() {
        val placementId = intent.getStringExtra("ssp_reward_placement_id_key")
        // A null or whitespace-only extra, such as "  ", ends the activity before any layout is
        // set.
        if (placementId == null || placementId.isBlank()) {
            if (DebugConfig.isDebug()) {
                Log.d("SspLibAA", ": placementId is empty,please check")
            }
            finish()
            return
        }

        ad = AdManager.getRewardAd(placementId)

        adOffer = try {
            // A null ad or a null offer makes !! throw, and the catch turns either case into
            // finish without a layout.
            ad?.adOffer!!
        } catch (e: Exception) {
            finish()
            return
        }
        setContentView(R.layout.activity_reward)
        findViewById<RewardVideoView>(R.id.reward_video_view)!!.bindAdOffer(adOffer)

        // The listener is attached before loadVideo, which is the last call of this method.
        findViewById<RewardVideoView>(R.id.reward_video_view)!!.setOnVideoPlayListener(object : RewardVideoView.VideoPlayListener {
            override fun onPlayComplete() {
                //* 完整播放上报adReward
                rewardGranted = true
                ad?.listener?.onAdReward()

                //* 判断尾帧封面是否有效 如果有效 展示尾帧 如果无效finish
                val endCover: String = if (adOffer.videoEndCover.isBlank()) {
                    adOffer.videoCover
                } else {
                    adOffer.videoEndCover
                }
                if (endCover.isBlank()) {
                    // In debug builds a missing cover throws rather than quietly finishing.
                    if (DebugConfig.isDebug()) {
                        throw NullPointerException("video_endcover and  videoCover are all empty,please check")
                    }
                    finish()
                    return
                }

                findViewById<RewardImageView>(R.id.reward_image_view)!!.setVideoEndCover(endCover)
                //点击尾帧 关闭完成激励的回调
                findViewById<RewardImageView>(R.id.reward_image_view)!!.setIRewardImageListener(object : RewardImageView.RewardImageListener {
                    override fun onClose() {
                        ad?.listener?.onAdClose()
                        finish()
                    }

                    override fun onCoverClick() {
                        // The click info carries the current time in milliseconds as text and the
                        // device IP.
                        val t: String = System.currentTimeMillis().toString()
                        val ip: String = Util.getIp()
                        adOffer.setClickInfo(t, ip, "1")
                        // Handling and reporting happen before the listener hears of the click.
                        AdActionHandler.handleClick(context, adOffer)
                        adOffer.reportClick()
                        ad?.listener?.onAdClick()
                    }

                })


                // Record the touch-down position for the click macros, on the cover itself: its
                // click listener takes the touch before the parent's listener would see it
                findViewById<ImageView>(R.id.video_cover_end)!!
                    .setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                adOffer!!.putMacro("__APUS_DOWN_X__", event.x.toString())
                                adOffer.putMacro("__APUS_DOWN_Y__", event.y.toString())
                            }
                            // Returning false leaves the event unconsumed, so the cover's click
                            // handling still runs.
                            return false
                        }

                    })
                showEndCover()
            }

            override fun onVideoClick() {
                ad?.listener?.onAdClick()
            }

            override fun onVideoShow() {
                ad?.listener?.onAdDisplay()
            }

            override fun onVideoPrepared() {
                showVideo()
            }
        })
        findViewById<RewardVideoView>(R.id.reward_video_view)!!.loadVideo()
    }

    private fun showVideo() {
        findViewById<RewardVideoView>(R.id.reward_video_view)!!.visibility = View.VISIBLE
        findViewById<RewardImageView>(R.id.reward_image_view)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.reward_place_holder)!!.visibility = View.GONE
    }

    private fun showEndCover() {
        findViewById<RewardVideoView>(R.id.reward_video_view)!!.visibility =
            View.GONE
        findViewById<RewardImageView>(R.id.reward_image_view)!!
            .visibility = View.VISIBLE
        endCoverShown = true
    }


    // Back is ignored until the reward has been granted
    override fun onBackPressed() {
        if (rewardGranted) {
            // super finishes the activity first, and onAdClose follows, as on the end cover's
            // close path.
            super.onBackPressed()
            ad?.listener?.onAdClose()
        }
    }


    override fun onRestart() {
        super.onRestart()
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "onRestart: ")
        }
        // The lookup is null when setupAd finished before setContentView, and then nothing is
        // resumed.
        if (findViewById<RewardVideoView>(R.id.reward_video_view) != null && !endCoverShown) {
            findViewById<RewardVideoView>(R.id.reward_video_view)!!.resumeVideo()
        }
    }

    override fun onStop() {
        super.onStop()
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "onStop: ")
        }
        if (findViewById<RewardVideoView>(R.id.reward_video_view) != null) {
            // This pauses on every stop, even after the cover is shown, because only onRestart
            // checks endCoverShown.
            findViewById<RewardVideoView>(R.id.reward_video_view)!!.pauseAndShowImage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (DebugConfig.isDebug()) {
            Log.d("SspLibAA", "onDestroy: ")
        }
        if (findViewById<RewardVideoView>(R.id.reward_video_view) != null) {
            findViewById<RewardVideoView>(R.id.reward_video_view)!!.pauseVideo()
        }
    }
}
