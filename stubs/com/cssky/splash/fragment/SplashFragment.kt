// Stand-in for the splash SDK's (com.cssky.splash) front page: images, progress and the watch-ad button.
package com.cssky.splash.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cssky.splash.data.SplashAdData

class SplashFragment : Fragment() {

    interface SplashEventListener {
        fun loadImg(view: ImageView?, url: String?) { setImg(view) }
        fun loadImg2(view: ImageView?, url: String?) { setImg(view) }
        fun setImg(view: ImageView?) { view?.setImageResource(placeholderRes()) }
        fun showToast(msg: String) {}
        fun showReward(hasLookAdNum: Int) {}
        fun complete() {}
        fun placeholderRes(): Int = 0
        fun jumpUrl() {}
    }

    private lateinit var data: SplashAdData
    private var listener: SplashEventListener? = null
    private var lookNum = 0
    private var lastClick = -100_000L
    private val handler = Handler(Looper.getMainLooper())
    private var title: TextView? = null
    private var image: ImageView? = null
    private var progressImage: ImageView? = null
    private var button: Button? = null

    fun setSplashEventListener(l: SplashEventListener) { listener = l }

    fun getHasLookAdNum() = lookNum

    /** One more ad watched; the last one completes the page. */
    fun addNum() {
        lookNum++
        updata()
        if (lookNum >= data.numberOfAds) handler.post { listener?.complete() }
    }

    fun removeCallback() = handler.removeCallbacksAndMessages(null)

    fun updata() {
        val l = listener ?: return
        title?.text = data.titleOfAds ?: ""
        l.loadImg(image, data.imageJson?.getOrNull(lookNum)?.toString())
        l.loadImg2(progressImage, data.progressImageJson?.getOrNull(lookNum)?.toString())
        button?.text = "观看广告 ($lookNum/${data.numberOfAds})"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val c = inflater.context
        val root = LinearLayout(c).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL }
        title = TextView(c).also { root.addView(it) }
        image = ImageView(c).also { root.addView(it, LinearLayout.LayoutParams(-1, 0, 1f)) }
        progressImage = ImageView(c).also { root.addView(it) }
        button = Button(c).also { root.addView(it) }
        button?.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (now - lastClick < data.buttonCooldown) return@setOnClickListener listener?.showToast("操作太频繁，请稍后再试") ?: Unit
            lastClick = now
            if (lookNum >= data.numberOfAds) listener?.complete() else listener?.showReward(lookNum)
        }
        if (data.showAdultPrompt && !data.adultPromptText.isNullOrEmpty()) root.addView(TextView(c).apply { text = data.adultPromptText })
        if (!data.floatingTrafficDownloadUrl.isNullOrEmpty()) {
            root.addView(TextView(c).apply { text = "了解更多"; setOnClickListener { listener?.jumpUrl() } })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = updata()

    override fun onDestroyView() {
        removeCallback()
        super.onDestroyView()
    }

    companion object {
        /** [hot]: shown on a warm start (kept for the SDK's signature). */
        fun newInstance(data: SplashAdData, hot: Boolean) = SplashFragment().apply { this.data = data }
    }
}
