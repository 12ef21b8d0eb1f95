/*
 * Renders a pull-to-refresh header that switches between a looping Lottie animation, a text tip
 * and a grant row. The refresh layout drives it through onPulling, onRefreshRelease, onRefreshing
 * and onReset, which scale the view and swap which children are visible. updateState maps a
 * numeric result code to tip text and visibility. The last code and the cache flag are kept in
 * fields and read later by the click handlers and the error branch, and clicks go to the listener
 * set through setIGDTPlaceListener.
 */
package org.alremex.newslib.refresh

import com.renbetor.studio.cleaner.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import clean.IGDTGrantListener
import clean.IGDTPlaceListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import kotlin.math.max
import kotlin.math.min

class LayoutPointHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last code passed to updateState and starts at -1; the grant click fires only while
     * it is 4002.
     */
    private var code: Int = -1

    /**
     * Set by setCache; in the error branch of updateState it picks the no-network tip and hides
     * the header after one second.
     */
    private var hasCache: Boolean = false
    private var grantListener: IGDTGrantListener? = null
    private var placeListener: IGDTPlaceListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_news_point_view, this)
        findViewById<TextView>(R.id.tv_grant).setOnClickListener {
            if(this.code ==4002) {
                placeListener?.onGrantClick()
            }
        }
        findViewById<TextView>(R.id.tv_tip).setOnClickListener {
            showLoading()
            // The retry callback runs 1000 ms after the switch to the loading state, with false as
            // its only argument.
            postDelayed({
                placeListener?.onTipClick(false)
            }, 1000)
        }
        initLottie()

    }

    private fun initLottie() {
        findViewById<LottieAnimationView>(R.id.layout_lottie).setAnimation("lottie/news_refresh_point.json")
        findViewById<LottieAnimationView>(R.id.layout_lottie).setImageAssetsFolder("lottie/")
        findViewById<LottieAnimationView>(R.id.layout_lottie).repeatCount = LottieDrawable.INFINITE
    }

    /**
     * 显示Loading
     */
    fun showLoading() {
        findViewById<LottieAnimationView>(R.id.layout_lottie).a()
        findViewById<LottieAnimationView>(R.id.layout_lottie).visibility = View.VISIBLE
        findViewById<TextView>(R.id.iv_place).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_grant).visibility = View.GONE

    }

    /**
     * 显示文字提示
     */
    fun showTip(){
        findViewById<LottieAnimationView>(R.id.layout_lottie).g()
        findViewById<LottieAnimationView>(R.id.layout_lottie).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching puts the header back in the tip state, so a view that is attached again does
        // not reappear in the loading state.
        showTip()
    }

    fun onReset(refreshLayout: GDTRefreshLayout) {
        showTip()
    }

    fun onRefreshRelease(refreshLayout: GDTRefreshLayout) {
        // Shrinks the header to 0.001 of its size on release; only onPulling sets the scale back.
        ViewCompat.setScaleX(this, 0.001f);
        ViewCompat.setScaleY(this, 0.001f);
        findViewById<TextView>(R.id.iv_place).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
    }

    fun onPulling(refreshLayout: GDTRefreshLayout, percent: Float) {
        // With expected fixed at 1 the scale stays within [0, 1]: percent 0.4 gives 0.4, 1.5 gives
        // 1 and -0.2 gives 0.
        val scale = clampValue(1f, percent)
        this.visibility = View.VISIBLE
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
    }

    fun onRefreshing(refreshLayout: GDTRefreshLayout) {
        this.visibility = View.VISIBLE
        showLoading()
    }

    // Limits the lower of the two values to the range [0, higher of the two]
    private fun clampValue(expected: Float, v: Float): Float {
        val lower = min(expected, v)
        val upper = max(expected, v)
        val value = if (0f > lower) 0f else lower
        return if (value < upper) value else upper
    }

    fun setCache(hasCache: Boolean) {
        this.hasCache = hasCache
    }

    fun updateState(code: Int, tip: String) {
        this.code = code
        when (code) {
            200 -> {
                findViewById<TextView>(R.id.tv_tip).text = tip
                showTip()
            }
            // These three codes share one branch: with cached content the no-network tip shows and
            // the header hides after one second, otherwise a click-to-refresh tip stays visible.
            3003,3001 ,400-> {
                if (hasCache) {
                    findViewById<TextView>(R.id.tv_tip).text =
                        context?.resources?.getString(R.string.news_click_no_net)
                    postDelayed({
                        this.visibility = View.GONE
                    },1000)
                } else {
                    findViewById<TextView>(R.id.tv_tip).text =
                        context?.resources?.getString(R.string.news_click_refresh)
                }
                showTip()
            }
            -1 -> {
                // Code -1 puts the header back into the loading state.
                findViewById<LinearLayout>(R.id.ll_grant).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                showLoading()
            }

            100001 -> {
                findViewById<TextView>(R.id.tv_tip).text = tip
                showTip()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tip).text = tip
                showTip()
            }
            // This is the only code that shows the grant row; showTip makes the tip visible, so
            // the tip is hidden again afterwards to leave only the grant row.
            4002 -> {
                findViewById<LinearLayout>(R.id.ll_grant).visibility = View.VISIBLE
                showTip()
                findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            }
        }
    }

    fun setIGDTPlaceListener(gdtPlaceListener: IGDTPlaceListener) {
        this.placeListener = gdtPlaceListener
    }

    fun setIGDTGrantListener(gdtGrantListener: IGDTGrantListener) {
        this.grantListener = gdtGrantListener
    }
}
